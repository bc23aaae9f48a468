package com.vivo.unionsdk.open;

/** Stand-in for the store SDK's role record that a game reports when a role enters. */
public class VivoRoleInfo {
    private final String text;

    public VivoRoleInfo(String roleId, String roleLevel, String roleName, String serverId, String serverName) {
        text = "roleId=" + roleId + " roleLevel=" + roleLevel + " roleName=" + roleName
                + " serverId=" + serverId + " serverName=" + serverName;
    }

    @Override
    public String toString() {
        return text;
    }
}
