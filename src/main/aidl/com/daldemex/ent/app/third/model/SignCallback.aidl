package com.daldemex.ent.app.third.model;

import com.daldemex.ent.app.third.model.SignResp;

interface SignCallback {
    void onResult(in SignResp resp);
}
