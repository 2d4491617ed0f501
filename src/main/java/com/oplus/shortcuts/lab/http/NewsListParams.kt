/*
 * As a data class, its equals and copy cover only these three properties, not the inherited common
 * fields.
 */
package com.oplus.shortcuts.lab.http

import com.oplus.shortcuts.lab.model.bean.Category

data class NewsListParams(
    val preferCategoryList: List<Category>,
    val timbre: TimbreInfo,
    val isPersonalizedRecommend: Boolean = false
) : CommonBodyParams()
