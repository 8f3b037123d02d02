/*
 * Shows an ad feed in a RecyclerView and fills it from JSON fetched at baseUrl with a query string
 * of device identifiers. The query is built once into params; the network type is appended on
 * every request. Above Android M the first fetch and the refresh-layout listeners are wired only
 * after the permission result arrives; below M, onCreate wires them directly. Every response goes
 * through handleAds, which merges ads into adsList. A scroll listener on the list sends one
 * delayed impression URL per qualifying ad. The destroyed flag and the handler's queue stop work
 * that would otherwise run after onDestroy.
 */
package com.priraria.flibs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import c.g.a.f.e_2;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.c.l;
import com.priraria.flibs.bean.ZiXunBean;
import com.priraria.flibs.util.device.DeviceInfo;
import com.priraria.flibs.util.device.MacAddress;
import com.priraria.flibs.util.device.NetworkType;

import h.e0;

import java.util.ArrayList;
import java.util.List;

public class ZixunActivity extends Activity {
    TextView titleView;
    LinearLayout titleBar;
    RecyclerView recyclerView;
    FrameLayout zixunContainer;
    SmartRefreshLayout refreshLayout;
    private AdsAdapter adapter;
    /**
     * Cached query string; built at most once, the first time it is empty, and reused by every
     * later request.
     */
    private String params;
    private String ucid;
    /**
     * Backing list for the scroll listener; new ads are either prepended (refresh) or appended
     * (load more).
     */
    private List<ZiXunBean.AdsBean> adsList = new ArrayList<>();
    private final Handler handler = new Handler();
    /**
     * Set in onDestroy so that responses arriving afterwards are ignored by handleAds.
     */
    private boolean destroyed;


    private String baseUrl = "http://adx.example/ucinfo/zz1";
    private ZiXunBean bean = new ZiXunBean();
    /**
     * Requested together on Android M and above; the result handler checks only the first entry.
     */
    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_SETTINGS,
    };


    /**
     * 封装请求参数
     */
    private String buildParams() {
        // Concatenated without URL encoding; if the ucid extra was absent, Java string
        // concatenation writes the literal text null.
        return "cnl=888888"
                + "&imei=" + DeviceInfo.getImei(ZixunActivity.this)
                + "&imsi=" + DeviceInfo.getImsi(ZixunActivity.this)
                + "&mac=" + MacAddress.getMacAddress(ZixunActivity.this)
                + "&adrid=" + DeviceInfo.getAndroidId(ZixunActivity.this)
                + "&opid=" + DeviceInfo.getOperatorId(ZixunActivity.this)
                + "&osv=" + android.os.Build.VERSION.RELEASE
                + "&dv=" + Build.MANUFACTURER
                + "&dm=" + Build.MODEL
                + "&sw=" + Integer.valueOf(String.valueOf(((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()))
                + "&sh=" + String.valueOf(((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight())
                + "&sn=" + DeviceInfo.getSerialNumber(ZixunActivity.this)
                + "&osapilevel=" + Build.VERSION.SDK_INT
                + "&ucid=" + ucid;
    }


    /**
     * 根据返回的数据显示界面。如果isRefresh为true，代表下拉刷新操作，否则是上拉加载。
     */
    public void handleAds(String respJson, boolean isRefresh) {
        // Network callbacks can complete after the activity is gone; touching views then would act
        // on a destroyed screen.
        if (destroyed) {
            return;
        }
        // bean is replaced by each response, so it only ever holds the latest page.
        bean = new Gson().fromJson(respJson, ZiXunBean.class);
        if (bean.getAds() != null) {
            for (int i = 0; i < bean.getAds().size(); i++) {
                // An empty isPull marks an ad whose impression has not yet been reported; the
                // scroll listener sets it to "true" after reporting.
                bean.getAds().get(i).setIsPull("");
            }
            if (isRefresh) {
                List<ZiXunBean.AdsBean> ads = bean.getAds();
                // Inserting at index 0 from the last element backwards keeps the page's order:
                // page [A,B,C] and list [X] give C,X then B,C,X then A,B,C,X.
                for (int i = ads.size() - 1; i >= 0; i--) {
                    adsList.add(0, ads.get(i));
                }
            } else {
                adsList.addAll(bean.getAds());
            }

            // The first non-null response creates the adapter and installs the scroll listener;
            // every later response only swaps in adsList and refreshes.
            if (null == adapter) {
                adapter = new AdsAdapter(ZixunActivity.this, bean.getAds());
                recyclerView.setLayoutManager(new GridLayoutManager(ZixunActivity.this, 1));
                recyclerView.setAdapter(adapter);
                recyclerView.a(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int status) {
                        super.onScrollStateChanged(recyclerView, status);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // The cast assumes the GridLayoutManager set above, which extends
                        // LinearLayoutManager.
                        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int first = 0;
                        // Every index from 0 through the value P() returns is examined on each
                        // scroll event.
                        int last = manager.P();
                        for (int i = first; i <= last; i++) {
                            // Only ads whose extra data text contains the item_type 8 fragment
                            // exactly as written, and that have not been reported yet, are
                            // considered.
                            if (adsList.get(i).getExtraData().contains("\"item_type\":8") && adsList.get(i).getIsPull().isEmpty()) {
                                View viewTemp = manager.c(i);
                                // A position with no attached view is skipped and rechecked on a
                                // later scroll.
                                if (viewTemp == null) {
                                    continue;
                                }

                                // Distance from the view's top to the bottom of the screen, i.e.
                                // how much of the item can be on screen.
                                int surplusHeight = getResources().getDisplayMetrics().heightPixels - viewTemp.getTop();
                                // The ad counts as shown when at least two thirds of its height
                                // fits: with screen height 1920, top 1500 and height 600, 420 is
                                // at least 400, so it qualifies.
                                if (surplusHeight >= (viewTemp.getHeight() * 2) / 3) {
                                    // Marked before the delayed send so that further scroll events
                                    // during the 1500 ms wait do not queue a second report.
                                    adsList.get(i).setIsPull("true");
                                    Log.d("xiaoxiao", "广告展示打点请求" + i);
                                    // Only the first track URL is used; ads with no tracks are
                                    // marked but send nothing.
                                    if (adsList.get(i).getTracks().size() > 0) {
                                        final String url = adsList.get(i).getTracks().get(0).getUrl();
                                        // Posted on the activity's handler so onDestroy can drop
                                        // reports that have not yet run.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                c.g.a.b_2.c(url).a(new e_2() {
                                                    @Override
                                                    public void a(h.e_2 call, e0 response, Exception e) {
                                                        super.a(call, response, e);

                                                    }

                                                    @Override
                                                    public void a(Object resp, h.e_2 call, e0 response) {
                                                        Log.d("xiaoxiao", "广告展示打点成功");

                                                    }
                                                });
                                            }
                                        }, 1500);
                                    }
                                }
                            }
                        }
                    }
                });
            } else {
                // Points the adapter at the shared adsList, so later merges into adsList are what
                // it shows.
                adapter.dataList = adsList;
                adapter.notifyDataSetChanged();
            }

        }
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zixun);
        // Read before any request, since buildParams embeds it.
        ucid = getIntent().getStringExtra("ucid");
        Log.d("xiaoxiao", "onCreate ucid : " + ucid);
        titleBar = (LinearLayout) findViewById(R.id.rl_back);
        titleView = (TextView) findViewById(R.id.top_title);
        recyclerView = (RecyclerView) findViewById(R.id.xrecy);
        zixunContainer = (FrameLayout) findViewById(R.id.zixun);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart);
        titleView.setText("资讯");
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // On M and above the feed is not requested here; onRequestPermissionsResult starts it once
        // the user answers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this, permissions, 0x11);
        } else {
            if (TextUtils.isEmpty(params)) {
                params = buildParams();
            }
            // Network type is appended per request rather than cached, so it reflects the
            // connection at the time of each call.
            String url = baseUrl + "?" + params + "&nt=" + NetworkType.getNetworkType(ZixunActivity.this);
            Log.d("xiaoxiao", "onCreate requrl : " + url);
            c.g.a.b_2.f(url).a(new e_2() {
                @Override
                public void a(Object resp, h.e_2 call, e0 response) {
                    String respString = (String) resp;
                    // false appends the first page to the empty adsList.
                    handleAds(respString, false);
                    Log.d("xiaoxiao", respString);
                }
            });

            // The a callback reloads and prepends through handleAds(…, true); the b callback
            // appends through handleAds(…, false).
            refreshLayout.a(new com.scwang.smartrefresh.layout.i.e_2() {
                @Override
                public void a(l refreshlayout) {
                    refreshLayout.e();
                    String url = baseUrl + "?" + params + "&nt=" + NetworkType.getNetworkType(ZixunActivity.this);
                    Log.d("xiaoxiao", "nRefresh requrl : " + url);
                    c.g.a.b_2.f(url).a(new e_2() {
                        @Override
                        public void a(Object resp, h.e_2 call, e0 response) {
                            String respString = (String) resp;
                            handleAds(respString, true);
                            Log.d("xiaoxiao", respString);
                        }
                    });
                }

                @Override
                public void b(l refreshlayout) {
                    refreshLayout.b();
                    String url = baseUrl + "?" + params + "&nt=" + NetworkType.getNetworkType(ZixunActivity.this);
                    Log.d("xiaoxiao", "OnRefreshLoadMoreListener requrl : " + url);
                    c.g.a.b_2.f(url).a(new e_2() {
                        @Override
                        public void a(Object resp, h.e_2 call, e0 response) {
                            String respString = (String) resp;
                            handleAds(respString, false);
                            Log.d("xiaoxiao", respString);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Checked by handleAds to ignore late responses.
        destroyed = true;
        // Removes every pending delayed impression report posted from the scroll listener.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();


    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 0x11: {
                // Only the first result, the storage permission, decides; the other permissions
                // may be denied without blocking the feed.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("xiaoxiao", "-------------------------------");
                    // Same flow as the pre-M branch of onCreate: build params once, fetch the
                    // first page, then wire refresh and load more.
                    if (TextUtils.isEmpty(params)) {
                        params = buildParams();
                    }
                    String url = baseUrl + "?" + params + "&nt=" + NetworkType.getNetworkType(ZixunActivity.this);
                    Log.d("xiaoxiao", "req permission requrl : " + url);

                    c.g.a.b_2.f(url).a(new e_2() {
                        @Override
                        public void a(Object resp, h.e_2 call, e0 response) {
                            String respString = (String) resp;
                            handleAds(respString, false);
                            Log.d("xiaoxiao", respString);
                        }
                    });

                    // The a callback prepends via handleAds(…, true); b appends via handleAds(…,
                    // false).
                    refreshLayout.a(new com.scwang.smartrefresh.layout.i.e_2() {
                        @Override
                        public void a(l refreshlayout) {
                            refreshLayout.e();
                            String url = baseUrl + "?" + params + "&nt=" + NetworkType.getNetworkType(ZixunActivity.this);
                            Log.d("xiaoxiao", "onRefresh requrl : " + url);
                            c.g.a.b_2.f(url).a(new e_2() {
                                @Override
                                public void a(Object resp, h.e_2 call, e0 response) {
                                    String respString = (String) resp;
                                    handleAds(respString, true);
                                    Log.d("xiaoxiao", respString);
                                }
                            });
                        }

                        @Override
                        public void b(l refreshlayout) {
                            refreshLayout.b();
                            String url = baseUrl + "?" + params + "&nt=" + NetworkType.getNetworkType(ZixunActivity.this);
                            Log.d("xiaoxiao", "OnRefreshLoadMoreListener requrl : " + url);
                            c.g.a.b_2.f(url).a(new e_2() {
                                @Override
                                public void a(Object resp, h.e_2 call, e0 response) {
                                    String respString = (String) resp;
                                    handleAds(respString, false);
                                    Log.d("xiaoxiao", respString);
                                }
                            });
                        }
                    });
                } else {
                    // Without the permission the feed is never requested, so the screen closes.
                    Toast.makeText(getApplicationContext(), "PERMISSION_DENIED", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            }
        }
    }


}
