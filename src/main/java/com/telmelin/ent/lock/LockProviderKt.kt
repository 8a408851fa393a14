package com.telmelin.ent.lock
