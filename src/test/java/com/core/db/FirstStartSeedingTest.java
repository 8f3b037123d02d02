package com.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.core.CoreApplication;
import com.core.model.data.HotSiteBean;
import com.core.model.data.OnlineAppItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirstStartSeedingTest {

    @Test
    public void bundledOnlineAppsAndHotSitesFillTheirTables() {
        CoreApplication.getsInstance().init(RuntimeEnvironment.getApplication());
        DBFacade facade = DBFacade.getInstance(RuntimeEnvironment.getApplication());
        // as DataInitialiseWorker.initLocalOnlineApp and initLocalHotSite do on first start
        facade.getOnlineAppDBHelper().insertListByItemId(
                LocalOnlineAppProvider.getInstance().getLocalNormalItems());
        facade.getHotSiteDBHelper().refreshList(LocalHotSiteProvider.getInstance().getLocalHotSite());

        List<OnlineAppItem> apps = facade.getOnlineAppDBHelper().selectAll();
        assertEquals(6, apps.size());
        assertNotNull(apps.get(0).getIcon());
        List<HotSiteBean> sites = facade.getHotSiteDBHelper().selectAll();
        assertEquals(8, sites.size());
        assertNotNull(sites.get(0).getIcon());
    }
}
