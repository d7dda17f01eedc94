/*
 * Serializable authorization record: machine, key pair, and lists of allowed menus and actions.
 * permissionValid checks that both keys are present before the data is used. The nested KeyPair
 * also carries an owner number that can be set afterwards.
 */
package com.rennelio.customer.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A machine authorization: the machine, its key pair, and the menus and actions allowed.
 */
public class PermissionVO implements Serializable {
    private Machine machine;
    private KeyPair keyPair;
    private List<String> menus;
    private List<String> actions;

    /** Throws when the key pair a shop switch needs is missing. */
    public void permissionValid() {
        // A missing pair or either missing key fails the check. An empty key string passes,
        // because only null is tested.
        if (keyPair == null || keyPair.getAccessKey() == null || keyPair.getSecretKey() == null) {
            throw new IllegalStateException("权限数据无效");
        }
    }

    public Machine getMachine() {
        return machine;
    }

    public KeyPair getKeyPair() {
        return keyPair;
    }

    public List<String> getMenus() {
        return menus;
    }

    /**
     * The list is stored as given, without copying.
     */
    public void setMenus(List<String> menus) {
        this.menus = menus;
    }

    public List<String> getActions() {
        return actions;
    }

    public void setActions(List<String> actions) {
        this.actions = actions;
    }

    public static class KeyPair implements Serializable {
        private String accessKey;
        private String secretKey;
        private String ownerNum;

        public String getAccessKey() {
            return accessKey;
        }

        public String getSecretKey() {
            return secretKey;
        }

        public String getOwnerNum() {
            return ownerNum;
        }

        /**
         * The only mutable field of the pair; both keys are read-only.
         */
        public void setOwnerNum(String ownerNum) {
            this.ownerNum = ownerNum;
        }
    }
}
