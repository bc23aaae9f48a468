// Stand-in for the host SDK's role record that a game fills and reports.
package com.quicksdk.entity

class GameRoleInfo {
    var serverID: String? = null
    var serverName: String? = null
    var gameRoleName: String? = null
    var gameRoleID: String? = null
    var gameRoleLevel: String? = null
    var gameBalance: String? = null
    var vipLevel: String? = null
    var partyName: String? = null
    var roleCreateTime: String? = null
}
