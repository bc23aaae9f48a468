/*
 * Names the string keys that the parameter maps use. They cover a product, a role and its server,
 * an ext field, and the otherFunName and otherFunParam pair.
 */
package com.zenranex.core

/**
 * Keys of the parameter maps that GameSDK hands to the connector.
 */
object GameMap {
    /**
     * Each value is the literal key in a map, so changing a value here changes the key that every
     * reader of these maps looks up.
     */
    const val PRODUCT_ID = "productId"
    const val PRODUCT_NAME = "productName"
    const val PRODUCT_DESC = "productDesc"
    const val PRODUCT_PRICE = "productPrice"
    const val PRODUCT_COUNT = "productCount"
    const val PRODUCT_RATE = "productRate"
    const val ROLE_ID = "roleId"
    const val ROLE_NAME = "roleName"
    const val ROLE_GRADE = "roleGrade"
    const val ROLE_LEVEL = "roleLevel"
    const val ROLE_BALANCE = "roleBalance"
    const val ROLE_TIME = "roleTime"
    const val ROLE_UP_TIME = "roleUpTime"
    const val SERVER_ID = "serverId"
    const val SERVER_NAME = "serverName"
    const val EXT = "ext"
    const val Other_Fun_Name = "otherFunName"
    const val Other_Fun_Param = "otherFunParam"
}
