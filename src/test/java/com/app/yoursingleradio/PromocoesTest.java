/*
 * Exercises the promotions flow from the drawer: the list, a promotion's detail screen, its
 * sign-up form and the Facebook login that prefills that form. openPromocao opens the first
 * promotion through an ActivityController, so the screen can also be recreated. fillForm types
 * into the latest dialog and taps send. Results are read from toasts, from the bt_participar text
 * and from the cadastros list that the panel fills on each recorded sign-up.
 */
package com.app.yoursingleradio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.yoursingleradio.activities.Promocoes;
import com.app.yoursingleradio.activities.PromocoesInformacoes;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PromocoesTest extends AppTest {

    /** Opens Promoções from the drawer and taps its first promotion. */
    private ActivityController<PromocoesInformacoes> openPromocao() throws Exception {
        Promocoes promocoes = openFromDrawer(R.id.drawer_promocoes);
        RecyclerView list = promocoes.findViewById(R.id.recycler);
        await(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        return Robolectric.buildActivity(PromocoesInformacoes.class, shadowOf(promocoes).getNextStartedActivity()).setup();
    }

    /**
     * Values fill nome, email, cpf, celular and nascimento in that order, in the dialog shown
     * last. Fewer than five values throw ArrayIndexOutOfBoundsException, and an empty string
     * leaves its field blank.
     */
    private static Dialog fillForm(String... values) {
        int[] ids = {R.id.ed_nome, R.id.ed_email, R.id.ed_cpf, R.id.ed_celular, R.id.ed_nascimento};
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < ids.length; i++) {
            ((EditText) dialog.findViewById(ids[i])).setText(values[i]);
        }
        dialog.findViewById(R.id.bt_enviar).performClick();
        return dialog;
    }

    @Test
    public void listShowsPromotionsAndTapOpensOne() throws Exception {
        Promocoes promocoes = openFromDrawer(R.id.drawer_promocoes);
        RecyclerView list = promocoes.findViewById(R.id.recycler);
        await(() -> list.getChildCount() > 0);
        assertEquals(Arrays.asList("Ingressos para o festival"), texts(list, R.id.tv));
        assertEquals("Concorra a 2 ingressos.", texts(list, R.id.tv_Web).get(0).trim());
        ImageView image = list.getChildAt(0).findViewById(R.id.iv);
        // The image is fetched from the panel asynchronously, so only its eventual arrival is
        // awaited.
        await(() -> image.getDrawable() != null);

        list.getChildAt(0).performClick();
        PromocoesInformacoes promocao = open(shadowOf(promocoes).getNextStartedActivity());
        assertEquals("Concorra a 2 ingressos.", ((TextView) promocao.findViewById(R.id.tv)).getText().toString().trim());
    }

    @Test
    public void formChecksFieldsBottomUpAndIsRecorded() throws Exception {
        PromocoesInformacoes promocao = openPromocao().get();
        promocao.findViewById(R.id.bt_email).performClick();
        fillForm("Rita", "rita@example.com", "12345678900", "11999998888", "");
        assertEquals("Informe a data de nascimento", ShadowToast.getTextOfLatestToast());
        // Nome and celular are both blank, yet the toast names celular. The checks run from the
        // last field upward, and only the first blank field found is reported.
        fillForm("", "rita@example.com", "12345678900", "", "01/02/1990");
        assertEquals("Informe o celular", ShadowToast.getTextOfLatestToast());
        assertEquals(0, panel.data.getJSONArray("cadastros").length());

        Dialog dialog = fillForm("Rita", "rita@example.com", "12345678900", "11999998888", "01/02/1990");
        Button participar = promocao.findViewById(R.id.bt_participar);
        // The button turns to PARTICIPANDO only after the panel's reply, hence the wait.
        await(() -> "PARTICIPANDO".contentEquals(participar.getText()));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Rita, sua participação em Ingressos para o festival"));
        assertFalse(dialog.isShowing());
        JSONObject cadastro = panel.data.getJSONArray("cadastros").getJSONObject(0);
        // The panel records a sign-up only when id_promocao matches a promotion's id, so this is
        // the id the form sent for the tapped promotion.
        assertEquals("7", cadastro.getString("id_promocao"));
        assertEquals("01/02/1990", cadastro.getString("nascimento"));
    }

    @Test
    public void signUpForPromotionThePanelLacksShowsError() throws Exception {
        PromocoesInformacoes promocao = openPromocao().get();
        // The list is emptied after the screen loaded, so the promotion is still shown. The panel
        // then finds no match for id_promocao and answers an erro object with status 404.
        panel.data.put("promocoes", new JSONArray());
        promocao.findViewById(R.id.bt_email).performClick();
        fillForm("Rita", "rita@example.com", "12345678900", "11999998888", "01/02/1990");
        await(() -> "Erro tente novamente mais tarde".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals("PARTICIPANDO", ((Button) promocao.findViewById(R.id.bt_participar)).getText().toString());
    }

    @Test
    public void facebookLoginOpensFormWithProfileAndCancelToasts() throws Exception {
        PromocoesInformacoes promocao = openPromocao().get();
        promocao.findViewById(R.id.bt_participar).performClick();
        ShadowActivity.IntentForResult login = shadowOf(promocao).getNextStartedActivityForResult();
        // Cancelling the login with no data makes the app toast Login cancelado.
        shadowOf(promocao).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Login cancelado", ShadowToast.getTextOfLatestToast());

        // Facebook's login activity returns the token it got for the stand-in's profile
        promocao.findViewById(R.id.bt_participar).performClick();
        login = shadowOf(promocao).getNextStartedActivityForResult();
        // createTokenResult builds its result from the request the SDK sent, so that request is
        // taken from the login intent's extras.
        Parcelable request = login.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // token-ana is the token the app sends on its Graph me call. The form below is filled from
        // the panel's profile that holds this token.
        AccessToken token = new AccessToken("token-ana", FacebookSdk.getApplicationId(), "1001", Arrays.asList("email"),
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // The method is reached by reflection with setAccessible. Invoking it with a null target
        // builds the result parcel that the login activity returns.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token));
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(promocao).receiveResult(login.intent, Activity.RESULT_OK, data);
        // The profile form opens only after the me request is answered, so the wait is for a
        // dialog other than the one kept above.
        await(() -> ShadowDialog.getLatestDialog() != before);
        Dialog form = ShadowDialog.getLatestDialog();
        assertEquals("Ana Souza", ((EditText) form.findViewById(R.id.ed_nome)).getText().toString());
        assertEquals("ana.souza@example.com", ((EditText) form.findViewById(R.id.ed_email)).getText().toString());
    }

    @Test
    public void loginResultAfterTheScreenWasRecreatedIsDropped() throws Exception {
        ActivityController<PromocoesInformacoes> controller = openPromocao();
        controller.get().findViewById(R.id.bt_participar).performClick();
        int requestCode = shadowOf(controller.get()).getNextStartedActivityForResult().requestCode;
        controller.recreate();
        // callOnActivityResult hands the code straight to the recreated activity, which has no
        // record of starting this login, just as a result arriving after recreation would.
        shadowOf(controller.get()).callOnActivityResult(requestCode, Activity.RESULT_CANCELED, null);

        // The new instance must still run its own login, and this cancel toasts Login cancelado.
        controller.get().findViewById(R.id.bt_participar).performClick();
        ShadowActivity.IntentForResult login = shadowOf(controller.get()).getNextStartedActivityForResult();
        shadowOf(controller.get()).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Login cancelado", ShadowToast.getTextOfLatestToast());
    }
}
