package com.daldemex.ent.app.third;

import com.daldemex.ent.app.third.model.LoginCallback;
import com.daldemex.ent.app.third.model.SignCallback;
import com.daldemex.ent.app.third.model.VerifyResp;

// The interface offered to third-party apps (ThirdApiService binds it).
interface SZCAThirdApi {
    void login(String authId, String account, LoginCallback onLogin);

    void signByP1(String account, in byte[] src, SignCallback onSigned);

    VerifyResp verifyByP1(String account, in byte[] src, String signedBase64);

    void signByP7(String account, in byte[] src, boolean isAttach, SignCallback onSigned);

    VerifyResp verifyByP7Attach(String signedBase64);

    VerifyResp verifyByP7Detach(in byte[] src, String signedBase64);
}
