/*
 * Integer codes naming category action types, each distinct, from 1 to 5.
 */
package com.dorvonor.shop.cate

class Constants {
    companion object {
        const val CATE_MANAGER_TYPE = 5
        const val CATE_DELETE_TYPE = 1
        const val CATE_RENAME_TYPE = 2
        const val CATE_HIDE_TYPE = 3
        const val CATE_UP_LEVEL_TYPE = 4
    }
}
