package com.daldemex.ent.app.core;

public final class R {

    public static final class string {

        public static final int app_name = 0x7f110025;

        public static final int auth_action_type_dec = 0x7f11003b;

        public static final int auth_action_type_default = 0x7f11003c;

        public static final int auth_action_type_enc = 0x7f11003d;

        public static final int auth_action_type_login = 0x7f11003e;

        public static final int auth_action_type_qr_login = 0x7f11003f;

        public static final int auth_action_type_qr_seal = 0x7f110040;

        public static final int auth_action_type_seal = 0x7f110041;

        public static final int auth_action_type_sign = 0x7f110042;

        public static final int auth_cancel_tips_default = 0x7f110048;

        public static final int auth_cancel_tips_seal = 0x7f110049;

        public static final int auth_ok_tips_default = 0x7f110065;

        public static final int auth_ok_tips_seal = 0x7f110066;

        public static final int server_error_msg = 0x7f1101e5;

        public static final int server_error_msg_0 = 0x7f1101e6;

        public static final int server_error_msg_1000 = 0x7f1101e7;

        public static final int server_error_msg_1001 = 0x7f1101e8;

        public static final int server_error_msg_1002 = 0x7f1101e9;

        public static final int server_error_msg_1003 = 0x7f1101ea;

        public static final int server_error_msg_1004 = 0x7f1101eb;

        public static final int server_error_msg_1005 = 0x7f1101ec;

        public static final int server_error_msg_1006 = 0x7f1101ed;

        public static final int server_error_msg_1007 = 0x7f1101ee;

        public static final int server_error_msg_1008 = 0x7f1101ef;

        public static final int server_error_msg_1009 = 0x7f1101f0;

        public static final int server_error_msg_1010 = 0x7f1101f1;

        public static final int server_error_msg_1011 = 0x7f1101f2;

        public static final int server_error_msg_1012 = 0x7f1101f3;

        public static final int server_error_msg_1013 = 0x7f1101f4;

        public static final int server_error_msg_1014 = 0x7f1101f5;

        public static final int server_error_msg_1015 = 0x7f1101f6;

        public static final int server_error_msg_1016 = 0x7f1101f7;

        public static final int server_error_msg_1017 = 0x7f1101f8;

        public static final int server_error_msg_1018 = 0x7f1101f9;

        public static final int server_error_msg_1019 = 0x7f1101fa;

        public static final int server_error_msg_1020 = 0x7f1101fb;

        public static final int server_error_msg_1021 = 0x7f1101fc;

        public static final int server_error_msg_1022 = 0x7f1101fd;

        public static final int server_error_msg_1023 = 0x7f1101fe;

        public static final int server_error_msg_1024 = 0x7f1101ff;

        public static final int server_error_msg_1025 = 0x7f110200;

        public static final int server_error_msg_1030 = 0x7f110201;

        public static final int server_error_msg_1031 = 0x7f110202;

        public static final int server_error_msg_1032 = 0x7f110203;

        public static final int server_error_msg_1033 = 0x7f110204;

        public static final int server_error_msg_1034 = 0x7f110205;

        public static final int server_error_msg_1035 = 0x7f110206;

        public static final int server_error_msg_1036 = 0x7f110207;

        public static final int server_error_msg_1037 = 0x7f110208;

        public static final int server_error_msg_1050 = 0x7f110209;

        public static final int server_error_msg_1051 = 0x7f11020a;

        public static final int server_error_msg_1052 = 0x7f11020b;

        public static final int server_error_msg_1053 = 0x7f11020c;

        public static final int server_error_msg_1054 = 0x7f11020d;

        public static final int server_error_msg_1055 = 0x7f11020e;

        public static final int server_error_msg_1056 = 0x7f11020f;

        public static final int server_error_msg_1057 = 0x7f110210;

        public static final int server_error_msg_1058 = 0x7f110211;

        public static final int server_error_msg_1059 = 0x7f110212;

        public static final int server_error_msg_1060 = 0x7f110213;

        public static final int server_error_msg_1061 = 0x7f110214;

        public static final int server_error_msg_1062 = 0x7f110215;

        public static final int server_error_msg_1063 = 0x7f110216;

        public static final int server_error_msg_1064 = 0x7f110217;

        public static final int server_error_msg_1065 = 0x7f110218;

        public static final int server_error_msg_1066 = 0x7f110219;

        public static final int server_error_msg_1070 = 0x7f11021a;

        public static final int server_error_msg_1071 = 0x7f11021b;

        public static final int server_error_msg_1072 = 0x7f11021c;

        public static final int server_error_msg_1200 = 0x7f11021d;

        public static final int server_error_msg_1201 = 0x7f11021e;

        public static final int server_error_msg_1202 = 0x7f11021f;

        public static final int server_error_msg_1203 = 0x7f110220;

        public static final int server_error_msg_1204 = 0x7f110221;

        public static final int server_error_msg_1205 = 0x7f110222;

        public static final int server_error_msg_1207 = 0x7f110223;

        public static final int server_error_msg_1208 = 0x7f110224;

        public static final int server_error_msg_2001 = 0x7f110225;

        public static final int server_error_msg_2002 = 0x7f110226;

        public static final int server_error_msg_2003 = 0x7f110227;

        public static final int server_error_msg_2004 = 0x7f110228;

        public static final int server_error_msg_2005 = 0x7f110229;

        public static final int server_error_msg_2006 = 0x7f11022a;

        public static final int server_error_msg_2007 = 0x7f11022b;

        public static final int server_error_msg_2008 = 0x7f11022c;

        public static final int server_error_msg_2009 = 0x7f11022d;

        public static final int server_error_msg_2010 = 0x7f11022e;

        public static final int server_error_msg_2011 = 0x7f11022f;

        public static final int server_error_msg_2012 = 0x7f110230;

        public static final int server_error_msg_2013 = 0x7f110231;

        public static final int server_error_msg_2014 = 0x7f110232;

        public static final int server_error_msg_2015 = 0x7f110233;

        public static final int server_error_msg_2016 = 0x7f110234;

        public static final int server_error_msg_2017 = 0x7f110235;

        public static final int server_error_msg_2018 = 0x7f110236;

        public static final int server_error_msg_2019 = 0x7f110237;

        public static final int server_error_msg_2020 = 0x7f110238;

        public static final int server_error_msg_2021 = 0x7f110239;

        public static final int server_error_msg_2022 = 0x7f11023a;

        public static final int server_error_msg_2400 = 0x7f11023b;

        public static final int server_error_msg_2401 = 0x7f11023c;

        public static final int server_error_msg_3001 = 0x7f11023d;

        public static final int server_error_msg_3002 = 0x7f11023e;

        public static final int server_error_msg_3003 = 0x7f11023f;

        public static final int server_error_msg_3004 = 0x7f110240;

        public static final int server_error_msg_4001 = 0x7f110241;

        public static final int server_error_msg_4002 = 0x7f110242;

        public static final int server_error_msg_4003 = 0x7f110243;

        public static final int server_error_msg_4004 = 0x7f110244;

        public static final int server_error_msg_4005 = 0x7f110245;

        public static final int server_error_msg_4006 = 0x7f110246;

        public static final int server_error_msg_4009 = 0x7f110247;

        public static final int server_error_msg_4030 = 0x7f110248;

        public static final int server_error_msg_4031 = 0x7f110249;

        public static final int server_error_msg_5000 = 0x7f11024a;

        public static final int server_error_msg_5001 = 0x7f11024b;

        public static final int server_error_msg_5002 = 0x7f11024c;

        public static final int server_error_msg_5020 = 0x7f11024d;

        public static final int server_error_msg_5021 = 0x7f11024e;

        public static final int server_error_msg_5100 = 0x7f11024f;

        public static final int server_error_msg_5101 = 0x7f110250;

        public static final int server_error_msg_5102 = 0x7f110251;

        public static final int server_error_msg_5103 = 0x7f110252;

        public static final int server_error_msg_6100 = 0x7f110253;

        public static final int server_error_msg_6101 = 0x7f110254;

        public static final int server_error_msg_6102 = 0x7f110255;



        private string() {}
    }


    private R() {}
}
