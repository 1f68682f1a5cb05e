/*
 * Shows the promotion held in MyApplication.promocao (its image and HTML description) and lets the
 * user sign up for it through a form dialog. The form opens empty from the email button, or after
 * a Facebook login, pre-filled with the name and email from a Graph "me" request. The dialog's
 * send button needs all five fields to be non-empty. It then sends them as a GET query to the
 * radio API through the shared Volley queue, and the reply callbacks close the dialog held in the
 * alert field. MyApplication.promocao must already be set when this screen is created, as
 * PromocaoRvAdapter does before starting it.
 */
package com.app.yoursingleradio.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.yoursingleradio.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.squareup.picasso.Picasso;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class PromocoesInformacoes extends AppCompatActivity {

    private WebView webView;
    private ImageView iv_foto;

    /**
     * Refers to the sign-up dialog created most recently. Both Volley callbacks dismiss whatever
     * it refers to when a reply arrives, so if a second dialog opens before the reply comes back,
     * the newer dialog is the one closed.
     */
    private Dialog alert;
    private TextView tv;
    private Button bt_participar, bt_email;
    private ProgressBar progressBar;
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promocoes_informacoes);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bt_email = findViewById(R.id.bt_email);
        bt_participar = findViewById(R.id.bt_participar);
        iv_foto = findViewById(R.id.iv_foto);

        // fit() makes Picasso wait until iv_foto has been measured, then scales the image to that
        // size.
        Picasso.get().load(MyApplication.promocao.getImagem()).fit().into(iv_foto);

        tv = findViewById(R.id.tv);

        // The two-argument Html.fromHtml only exists from API 24 (N); older devices must use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv.setText(Html.fromHtml(MyApplication.promocao.getDescricao(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            tv.setText(Html.fromHtml(MyApplication.promocao.getDescricao()));
        }


        bt_participar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new CallbackManager is made on every tap, and onActivityResult forwards to
                // whichever one is current. Until the button has been tapped once, callbackManager
                // is still null there, and onActivityResult skips it.
                callbackManager = CallbackManager.Factory.create();

                // Login starts before the callback is registered. This still works because the
                // result comes back later through onActivityResult, after this onClick has
                // returned and the registration below has run.
                LoginManager.getInstance().logInWithReadPermissions(PromocoesInformacoes.this, Arrays.asList("email"));
                LoginManager.getInstance().registerCallback(callbackManager,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {

                                // On success the SDK has set the current access token, which
                                // getFbInfo reads.
                                getFbInfo();
                            }

                            @Override
                            public void onCancel() {
                                toast("Login cancelado");
                            }

                            @Override
                            public void onError(FacebookException exception) {

                                toast("Erro ao realizar o logn ");
                            }
                        });


            }
        });

        bt_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty strings open the form blank for manual entry.
                alertCadastroPromocao("", "");
            }
        });
    }

    private void getFbInfo() {
        // Uses the token the login just stored. The callback runs when the Graph response arrives.
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject jsonObject,
                            GraphResponse response) {

                        try {
                            // If first_name or last_name is missing, getString throws
                            // JSONException, so no dialog opens and only the stack trace is
                            // printed.
                            String firstName = jsonObject.getString("first_name");
                            String lastName = jsonObject.getString("last_name");
                            // Without an email in the reply, the form opens fully blank and the
                            // name already read is discarded as well.
                            if (jsonObject.has("email")) {
                                String email = jsonObject.getString("email");

                                String nome = firstName + " " + lastName;

                                alertCadastroPromocao(nome, email);

                            } else {
                                alertCadastroPromocao("", "");

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
        Bundle parameters = new Bundle();
        // Six fields are requested, but only first_name, last_name and email are read from the
        // reply.
        parameters.putString("fields", "id,first_name,last_name,email,gender,birthday");
        request.setParameters(parameters);
        request.executeAsync();
    }

    private void alertCadastroPromocao(String nome, String email) {

        View view = getLayoutInflater().inflate(R.layout.alert_cadastro_promocao, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);

        EditText ed_nome = view.findViewById(R.id.ed_nome);
        EditText ed_email = view.findViewById(R.id.ed_email);
        EditText ed_cpf = view.findViewById(R.id.ed_cpf);
        EditText ed_celular = view.findViewById(R.id.ed_celular);
        EditText ed_nascimento = view.findViewById(R.id.ed_nascimento);

        Button button = view.findViewById(R.id.bt_enviar);

        ed_nome.setText(nome);
        ed_email.setText(email);

        // One progress dialog per form. It is shown on send and dismissed by either Volley
        // callback.
        ProgressDialog pg = new ProgressDialog(this);
        pg.setMessage("Aguarde...");

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Fields are checked in this order: birth date, phone, CPF, email, name. Only the
                // first empty one is reported and nothing is sent. A field holding only spaces
                // counts as filled.
                if (ed_nascimento.getText().toString().length() == 0) {

                    toast("Informe a data de nascimento");

                    return;
                }

                if (ed_celular.getText().toString().length() == 0) {

                    toast("Informe o celular");

                    return;
                }

                if (ed_cpf.getText().toString().length() == 0) {

                    toast("Informe o CPF");

                    return;
                }

                if (ed_email.getText().toString().length() == 0) {

                    toast("Informe o email");

                    return;
                }

                if (ed_nome.getText().toString().length() == 0) {

                    toast("Informe o nome");

                    return;
                }

                pg.show();


                // Form values are percent-encoded so they cannot break or alter the query string
                String url = "https://radio-api.example/app/api-source1.php?porta=7412&cadastrarPromocao=true&nome=" +
                        Uri.encode(ed_nome.getText().toString()) + "&email=" + Uri.encode(ed_email.getText().toString()) + "&cpf=" +
                        Uri.encode(ed_cpf.getText().toString()) + "&celular=" + Uri.encode(ed_celular.getText().toString()) + "&nascimento=" +
                        Uri.encode(ed_nascimento.getText().toString()) + "&id_promocao=" + MyApplication.promocao.getId();

                // A GET with no body. Volley parses the reply as a JSONObject, and a reply that is
                // not a JSON object goes to the error listener instead.
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        alert.dismiss();
                        pg.dismiss();
                        Log.d("Response", response.toString());
                        // A reply without "mensagem" still closes both dialogs but leaves the
                        // button text unchanged and shows no message.
                        if (response.has("mensagem")) {
                            try {

                                // Only this screen's button label changes. It returns to the
                                // layout's text when the screen is created again.
                                bt_participar.setText("PARTICIPANDO");
                                toast(response.getString("mensagem"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        toast("Erro tente novamente mais tarde");
                        alert.dismiss();
                        pg.dismiss();
                        Log.d("Error.Response", error.toString());
                    }
                });

                // Volley delivers both callbacks on the main thread, so they can touch views and
                // dialogs directly.
                MyApplication.requestQueue.add(request);

            }
        });

        // The send listener reads alert only when a reply arrives, and by then this assignment has
        // run.
        alert = builder.create();

        if (alert != null && !alert.isShowing()) {
            alert.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the Facebook login result on to the SDK so the registered callback runs. A result
        // that reaches a recreated screen before its button was tapped has no callback and is
        // dropped.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Every message here is shown as a long toast.
     */
    private void toast(String s) {
        Toast.makeText(PromocoesInformacoes.this, s, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Any menu item, including the toolbar's up arrow, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
