package com.telmelin.ent.app.repository
