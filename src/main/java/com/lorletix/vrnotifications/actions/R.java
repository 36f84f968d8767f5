package com.lorletix.vrnotifications.actions;

public class R {
    public static class string {
        public static final int vr_notification_channel_notifications;
        public static final int vr_notification_channel_notifications_description;
        public static final int vr_notification_channel_toasts;
        public static final int vr_notification_channel_toasts_description;


        static {
            vr_notification_channel_notifications = 2131624483;
            vr_notification_channel_notifications_description = 2131624484;
            vr_notification_channel_toasts = 2131624485;
            vr_notification_channel_toasts_description = 2131624486;
        }
    }

    public static class drawable {

        public static final int oc_icon_notifications_filled_24;
        public static final int dismiss_call;
        public static final int phone_call;
        public static final int play;
        public static final int chat;

        public static final int friends_add;
        public static final int invite_accept;
        public static final int invite_close;
        
        public static final int follow_accept;
        public static final int follow_reject;
        public static final int friends;
        public static final int party;
        public static final int info;
        public static final int download;
        public static final int check;
        public static final int share;
        public static final int trash;
        public static final int notif_alert = 2131230865;

        public static final int destination_filled;

        public static final int destination_outline;
        public static final int travel_invite = 2131231794;
        public static final int travel_go;

        static {
            oc_icon_notifications_filled_24 = 2131231376;
            dismiss_call = 2131230830;
            phone_call = 2131231769;
            play = 2131231774;
            chat = 2131230819;
            friends_add = 2131230836;
            invite_accept = 2131230854;
            invite_close = 2131230855;
            follow_accept = 2131230833;
            follow_reject = 2131230834;
            friends = 2131230835;
            party = 2131231767;
            info = 2131230852;
            download = 2131230831;
            check = 2131230820;
            share = 2131231784;
            trash = 2131231792;

            destination_filled = 2131230828;

            destination_outline = 2131230829;
            travel_go = 2131231793;
        }
    }
}
