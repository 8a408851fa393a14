package com.telmelin.ent.base.mvvm

/**
 * @Description: BaseViewModelExt
 */
