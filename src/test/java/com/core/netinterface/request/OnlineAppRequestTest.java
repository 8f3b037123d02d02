package com.core.netinterface.request;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.android.volley.toolbox.Volley;
import com.core.CoreApplication;
import com.core.db.DBFacade;
import com.core.db.OnlineAppDBProxy;
import com.core.model.data.OnlineAppItem;
import com.core.netinterface.RequestParams;
import com.core.netinterface.ServerApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnlineAppRequestTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void onlineAppsFromTheServerLandInTheDatabase() throws Exception {
        String base = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        CoreApplication.getsInstance().init(app);
        Volley.newRequestQueue(app).add(new OnlineAppRequest(new RequestParams(ServerApi.ONLINEAPP)));

        OnlineAppDBProxy db = DBFacade.getInstance(app).getOnlineAppDBHelper();
        for (int i = 0; i < 200 && db.selectAll().size() < 3; i++) {
            Thread.sleep(25);
        }
        List<OnlineAppItem> apps = db.selectAll();
        assertEquals(3, apps.size());
        OnlineAppItem news = null;
        for (OnlineAppItem item : apps) {
            news = "News".equals(item.getTitle()) ? item : news;
        }
        assertEquals("https://news.example.com/", news.getUrl());
        assertEquals(base + "/images/icon_red.png", news.getIconUrl());
    }
}
