package com.daldemex.ent.app.third.model;

import com.daldemex.ent.app.third.model.LoginResp;

interface LoginCallback {
    void onResult(in LoginResp resp);
}
