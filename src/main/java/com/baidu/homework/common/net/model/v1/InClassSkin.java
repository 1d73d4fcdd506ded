/*
 * Holds the skin file's values grouped by classroom part: sign, link mic, group audio, the
 * student's own view and the photo card. Every group and every string starts non-null, so a skin
 * that leaves a part out reads as empty names instead of nulls.
 */
package com.baidu.homework.common.net.model.v1;

/**
 * The lesson's in-class skin, as its skin file gives it: picture and animation names (files of
 * the skin folder, without extension) and colours of the classroom's parts.
 */
public class InClassSkin {
    /**
     * Each group is created up front, so callers can read values such as sign.commonColor without
     * a null check when a skin omits that group.
     */
    public KeyLabelSkin sign = new KeyLabelSkin();
    public LinkMic linkMic = new LinkMic();
    public GroupAudio groupAudio = new GroupAudio();
    public MyView myView = new MyView();
    public PhotoCard photoCard = new PhotoCard();

    public static class KeyLabelSkin {
        public String commonColor = "";
        public String myNoDataImg = "";
    }

    public static class LinkMic {
        public String linkLot = "";
        public String randomLinkLot = "";
    }

    public static class GroupAudio {
        public String talkNormalImg = "";
        public String talkHeightImg = "";
        public String talkEnableImg = "";
        public String groupAudioRippleLot = "";
    }

    public static class MyView {
        public String avatarImg = "";
    }

    public static class PhotoCard {
        public String cameraBgNormalImg = "";
        public String cameraBgPressedImg = "";
        /**
         * bgColor and cameraTextColor hold colours as the skin file's text, unlike the Img fields,
         * which hold file names.
         */
        public String bgColor = "";
        public String textBgNormalImg = "";
        public String textBgPressedImg = "";
        public String cameraImg = "";
        public String cameraTextColor = "";
    }
}
