// Stand-in for the host SDK's order record that a game fills to pay.
package com.quicksdk.entity

class OrderInfo {
    var cpOrderID: String? = null
    var goodsID: String? = null
    var goodsName: String? = null
    var goodsDesc: String? = null
    var count: Int? = null
    var amount: Double? = null
}
