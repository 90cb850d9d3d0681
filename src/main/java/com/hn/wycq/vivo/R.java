package com.hn.wycq.vivo;

public final class R {

    public static final class layout {
        public static final int activity_main_panda = 0x7f07002e;
    }

    public static final class id {
        public static final int exitBtn = 0x7f06008b;
        public static final int gameBtn = 0x7f06008c;
        public static final int infoBtn = 0x7f06008d;
        public static final int loginBtn = 0x7f06008e;
        public static final int logoutBtn = 0x7f06008f;
        public static final int payBtn = 0x7f060090;
        public static final int submitGameRoleData = 0x7f060091;
    }

    public static final class drawable {
        public static final int ic_launcher = 0x7f05004f;
    }
}
