/*
 * Stand-in for the radio panel server that the app calls at radio-panel.example and
 * radio-api.example (app/api-source1.php and the app/img/ files), and for the one Graph API call of
 * Facebook's sign-in that the app makes (graph.facebook.com "me"). Neither can be had here.
 *
 * It serves HTTPS on 127.0.0.1:443 with the certificate in server.p12. The app's JVM reaches it
 * through the hosts file and the trust store trust.p12 beside this file. Its data is panel.json:
 * each "get_X" flag answers the list X, set_mural and cadastrarPromocao add to the lists "mural"
 * and "cadastros", and "me" answers the profile in "perfis" that holds the request's access token.
 * Images are the files in img/. Run alone (port 443 needs root):
 *   mvn -q test-compile exec:java -Dexec.mainClass=stubs.RadioPanel -Dexec.classpathScope=test
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Security;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioPanel {
    private static final char[] SENHA = "changeit".toCharArray();

    /** The panel's data, read from panel.json; tests may change it before the app asks. */
    public final JSONObject data;
    private HttpsServer server;

    public RadioPanel() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/panel.json")), StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws Exception {
        new RadioPanel().start();
        System.out.println("Painel de rádio em https://127.0.0.1:443");
    }

    public RadioPanel start() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/server.p12")) {
            keyStore.load(in, SENHA);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keyStore, SENHA);
        // Inside Robolectric, Conscrypt is the first provider and a SunJSSE server engine fails under it
        SSLContext ssl = SSLContext.getInstance("TLS", Security.getProvider("Conscrypt") != null ? "Conscrypt" : "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::responder);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void responder(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Path imagem = Paths.get("stubs/img", path.substring(path.lastIndexOf('/') + 1));
        if (path.startsWith("/app/img/") && Files.isRegularFile(imagem)) {
            enviar(ex, 200, "image/png", Files.readAllBytes(imagem));
            return;
        }
        int status = 200;
        Object resposta;
        try {
            Map<String, String> p = parametros(ex.getRequestURI().getRawQuery());
            p.putAll(parametros(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            if (path.endsWith("/me")) {
                resposta = perfil(p);
            } else if (path.equals("/app/api-source1.php")) {
                resposta = api(p);
            } else {
                resposta = new JSONObject().put("erro", "não encontrado: " + path);
            }
        } catch (JSONException e) {
            status = 500;
            resposta = "{\"erro\":" + JSONObject.quote(e.getMessage()) + "}";
        }
        if (resposta instanceof JSONObject && ((JSONObject) resposta).has("erro")) {
            status = 404;
        } else if (resposta instanceof JSONObject && ((JSONObject) resposta).has("error")) {
            status = 400;
        }
        enviar(ex, status, "application/json; charset=utf-8", resposta.toString().getBytes(StandardCharsets.UTF_8));
    }

    private Object api(Map<String, String> p) throws JSONException {
        for (String flag : p.keySet()) {
            if (flag.startsWith("get_") && data.has(flag.substring(4))) {
                return data.get(flag.substring(4));
            }
        }
        if (p.containsKey("set_mural")) {
            JSONArray mural = data.getJSONArray("mural");
            mural.put(new JSONObject().put("id", mural.length() + 1).put("nome", p.get("nome")).put("mensagem", p.get("mensagem")));
            return new JSONObject().put("resposta", "Obrigado, " + p.get("nome") + "! Sua mensagem foi publicada no mural.");
        }
        if (p.containsKey("cadastrarPromocao")) {
            JSONArray promocoes = data.getJSONArray("promocoes");
            for (int i = 0; i < promocoes.length(); i++) {
                JSONObject promocao = promocoes.getJSONObject(i);
                if (promocao.getString("id").equals(p.get("id_promocao"))) {
                    JSONObject cadastro = new JSONObject();
                    for (String campo : new String[]{"id_promocao", "nome", "email", "cpf", "celular", "nascimento"}) {
                        cadastro.put(campo, p.get(campo));
                    }
                    data.getJSONArray("cadastros").put(cadastro);
                    return new JSONObject().put("mensagem", p.get("nome") + ", sua participação em " + promocao.getString("titulo") + " foi registrada.");
                }
            }
            return new JSONObject().put("erro", "promoção não encontrada: " + p.get("id_promocao"));
        }
        return new JSONObject().put("erro", "chamada desconhecida: " + p.keySet());
    }

    /** The Graph API's "me": the asked fields of the profile that holds the access token. */
    private Object perfil(Map<String, String> p) throws JSONException {
        JSONArray perfis = data.getJSONArray("perfis");
        for (int i = 0; i < perfis.length(); i++) {
            JSONObject perfil = perfis.getJSONObject(i);
            if (perfil.getString("access_token").equals(p.get("access_token"))) {
                JSONObject resposta = new JSONObject();
                // With no fields parameter only id comes back here, while the Graph API's me
                // returns id and name by default.
                for (String campo : p.getOrDefault("fields", "id").split(",")) {
                    resposta.putOpt(campo, perfil.opt(campo));
                }
                return resposta;
            }
        }
        return new JSONObject().put("error", new JSONObject().put("message", "Invalid OAuth access token.").put("type", "OAuthException").put("code", 190));
    }

    private static Map<String, String> parametros(String texto) {
        Map<String, String> p = new HashMap<String, String>();
        if (texto != null && !texto.isEmpty()) {
            for (String par : texto.split("&")) {
                String[] nomeValor = par.split("=", 2);
                p.put(URLDecoder.decode(nomeValor[0], StandardCharsets.UTF_8), nomeValor.length > 1 ? URLDecoder.decode(nomeValor[1], StandardCharsets.UTF_8) : "");
            }
        }
        return p;
    }

    private static void enviar(HttpExchange ex, int status, String tipo, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", tipo);
        // No keep-alive: a client must not keep a connection to a server that the next test replaces
        ex.getResponseHeaders().add("Connection", "close");
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
