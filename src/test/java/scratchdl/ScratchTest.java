package scratchdl;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScratchTest {
    @Test
    public void t() throws Exception {
        System.out.println("storage state: " + Environment.getExternalStorageState());
        System.out.println("mime txt: " + MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt"));
        try {
            PendingIntent.getBroadcast(RuntimeEnvironment.getApplication(), 1, new Intent("x"), PendingIntent.FLAG_UPDATE_CURRENT);
            System.out.println("broadcast pi ok");
        } catch (Exception e) { System.out.println("broadcast pi: " + e); }
        try {
            PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 1, new Intent("x"), Intent.FLAG_ACTIVITY_NEW_TASK);
            System.out.println("activity pi ok");
        } catch (Exception e) { System.out.println("activity pi: " + e); }
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "a.txt");
            f.createNewFile();
            i.setDataAndType(android.support.v4.content.FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.elvevan.browser.fileprovider", f), "text/plain");
            System.out.println("uri " + i.getData());
        } catch (Exception e) { System.out.println("fileprovider: " + e); }
    }
}
