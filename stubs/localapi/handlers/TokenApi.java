package localapi.handlers;

// Part of the local API server stand-in: tokens. RefreshToken (and the live module's reload_token)
// trade a valid long token for a new short and long token; an unknown or expired long token answers
// retcode -431, which the app treats as "log in again".

import localapi.ApiHandler;
import localapi.ApiRequest;
import localapi.Envelope;
import localapi.LocalApiServer;

import org.json.JSONObject;

public class TokenApi implements ApiHandler {

    @Override
    public void register(LocalApiServer server) {
        server.route("/hwuser/api/auth/api/RefreshToken", this::refresh);
        server.route("/hwuser/api/auth/api/reload_token", this::refresh);
    }

    JSONObject refresh(ApiRequest request) {
        String uid = request.store().uidForLongToken(request.param("long_token"));
        if (uid == null)
            return Envelope.fail(-431, "long token invalid");
        return Envelope.ok(request.store().issueTokens(uid));
    }
}
