/*
 * Drives the Mural screen, which lists the panel's wall messages and posts new ones, through the
 * app's UI. Each test first sets the panel's mural list or stops the panel. Then openMural opens
 * the screen. The test waits on views or toasts, because loading and posting finish
 * asynchronously.
 */
package com.app.yoursingleradio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.yoursingleradio.activities.MainActivity;
import com.app.yoursingleradio.activities.Mural;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MuralTest extends AppTest {

    /**
     * The Mural intent is read from the main activity's shadow, so the bt_mural tap must come
     * before it.
     */
    private Mural openMural() throws Exception {
        MainActivity activity = startApp();
        activity.findViewById(R.id.bt_mural).performClick();
        return open(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void listsMessagesLastFirstAndRefreshes() throws Exception {
        // Bia is the later entry, so the expected order Bia, Ana shows that the list displays the
        // panel's array from its last element.
        panel.data.put("mural", new JSONArray("[{\"id\":1,\"nome\":\"Ana\",\"mensagem\":\"Oi\"},{\"id\":2,\"nome\":\"Bia\",\"mensagem\":\"Olá\"}]"));
        Mural mural = openMural();
        RecyclerView list = mural.findViewById(R.id.my_recycler_view);
        await(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Bia", "Ana"), texts(list, R.id.tv_nome));
        assertEquals(Arrays.asList("Olá", "Oi"), texts(list, R.id.tv_mensagem));

        // a pull on the list runs the refresh listener
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is private, so it is read by reflection and onRefresh is called directly in
        // place of a pull gesture.
        listener.setAccessible(true);
        RecyclerView.Adapter<?> before = list.getAdapter();
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(mural.findViewById(R.id.swiperefresh))).onRefresh();
        // The reload counts as done once the list holds a different adapter object, so this wait
        // relies on every load setting a new adapter.
        await(() -> list.getAdapter() != before);
        assertEquals(Arrays.asList("Bia", "Ana"), texts(list, R.id.tv_nome));
    }

    @Test
    public void emptyMuralSaysSo() throws Exception {
        panel.data.put("mural", new JSONArray());
        TextView tv = openMural().findViewById(R.id.tv);
        await(() -> "Mural vazio".contentEquals(tv.getText()));
    }

    @Test
    public void postNeedsNameThenShowsReplyAndReloads() throws Exception {
        Mural mural = openMural();
        RecyclerView list = mural.findViewById(R.id.my_recycler_view);
        await(() -> list.getAdapter() != null);
        mural.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_mensagem)).setText("Bom dia");
        dialog.findViewById(R.id.bt_salvar).performClick();
        assertEquals("Informe seu nome", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The list still holds only its starting message, so the refused tap sent nothing to the
        // panel.
        assertEquals(1, panel.data.getJSONArray("mural").length());

        ((EditText) dialog.findViewById(R.id.ed_nome)).setText("Zeca");
        dialog.findViewById(R.id.bt_salvar).performClick();
        // This is checked with no wait, so the dialog is already closed when the tap returns.
        assertFalse(dialog.isShowing());
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Zeca"));
        // The panel appends Zeca after Carlos, and Zeca is shown first, which confirms that the
        // list reloaded after posting.
        await(() -> texts(list, R.id.tv_nome).equals(Arrays.asList("Zeca", "Carlos")));
        assertEquals("Bom dia", texts(list, R.id.tv_mensagem).get(0));
    }

    @Test
    public void withoutConnectionLoadAndPostSaySoAndKeepTheMessage() throws Exception {
        panel.stop();
        Mural mural = openMural();
        await(() -> mural.findViewById(R.id.pg).getVisibility() == View.GONE);
        assertEquals("Erro tente novamente mais tarde", ShadowToast.getTextOfLatestToast());

        mural.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_nome)).setText("Zeca");
        ((EditText) dialog.findViewById(R.id.ed_mensagem)).setText("Bom dia");
        dialog.findViewById(R.id.bt_salvar).performClick();
        // shownToastCount counts every toast of this test, so 2 is the load error plus the post
        // error.
        await(() -> ShadowToast.shownToastCount() == 2 && dialog.isShowing());
        assertEquals("Bom dia", ((EditText) dialog.findViewById(R.id.ed_mensagem)).getText().toString());
    }
}
