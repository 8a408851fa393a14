package com.telmelin.ent.base.util

/**
 * 描述：BottomSheetDialog数据实体类
 */
data class BottomSheetData<T>(var data: T, var title: String)
