/*
 * Typed Handlebars template whose apply takes a CertSubject as its context.
 */
package com.daldemex.ent.app.core.model

import com.github.jknack.handlebars.TypeSafeTemplate

interface CertSubjectTemplate : TypeSafeTemplate<CertSubject> {
}
