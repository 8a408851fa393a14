package com.daldemex.ent.app.third.model;

parcelable VerifyResp;
