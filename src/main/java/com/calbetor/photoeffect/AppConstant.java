package com.calbetor.photoeffect;

//Định nghĩa các hằng số tĩnh toàn cục
public class AppConstant {
    /**
     * Key under which the chosen photo's file path, not a URI, is passed between screens. Sender
     * and receiver must use this same constant.
     */
    public static final String SELECTED_PHOTO_URI = "SELECTED_PHOTO_URI";
    public static final String SELECTED_PHOTO_KEY = "selectedphoto";
    /**
     * Shared tag for every Log.d call in the app.
     */
    public static final String LOG = "Debug";

    //Hằng số về thư mục cho app trong bộ nhớ thẻ
    public static final String DEFAULT_FILE_PREFIX = "PEF_"; //Phần đầu của tên ảnh temp
    public static final String APP_FOLDER = "PhotoEffects"; //Thư mục lưu ảnh ngoài của app
    /**
     * The leading dot makes this a hidden directory on Unix-like file systems, so temp images stay
     * out of normal folder listings.
     */
    public static final String APP_CACHE_FOLDER = ".PhotoEffectsCache"; //Thư mục lưu các ảnh temp
    //Các id của intent
    public static final int IMG_CAMERA = 1;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult switches.
     * IMG_CAMERA, IMG_LIBRARY and GO_EDIT_IMAGE must stay distinct, or one result would be handled
     * as another.
     */
    public static final int IMG_LIBRARY = 2;
    public static final int GO_EDIT_IMAGE = 3;

    //Sự kiện chia sẻ, 4 là close
    public static final int SHARINGCLOSE = 4;

    //Các công cụ chỉnh sửa ảnh.
    //Tên công cụ
    public static final String TOOL_MENU = "Edit";
    public static final String TOOL_FILTER ="Filter";
    public static final String TOOL_BEAUTY = "MagicSkin";
    public static final String TOOL_EFFECT ="Effect";
    public static final String TOOL_ROTATE ="Rotate";
    public static final String TOOL_FLIP ="Flip";
    public static final String TOOL_CROP ="Crop";
    public static final String TOOL_ADJUST ="Adjust";
    public static final String TOOL_LIGHT ="Light";
    public static final String TOOL_BLUR ="Blur";

    //Tên hiệu ứng trong menu hiệu ứng
    public static final String EFFECT_NONE= "None";
    public static final String EFFECT_SAKURA= "Sakura";
    public static final String EFFECT_RAINBOW= "Rainbow";
    public static final String EFFECT_RAIN= "Rain";
    public static final String EFFECT_SNOW= "Snow";
    public static final String EFFECT_HEART= "Heart";
    public static final String EFFECT_REDBLUE= "Red Blue";
    public static final String EFFECT_YELLOW_PURPLE= "Y&P";

    //Tên hiệu ứng trong menu làm đẹp
    public static final String BEAUTY_NONE= "None";
    public static final String BEAUTY_LADY= "Lady";
    public static final String BEAUTY_PINGGIRL= "Ping Girl";
    public static final String BEAUTY_ROSY= "Rosy";
    public static final String BEAUTY_SNOWWHITE= "Snow White";
    public static final String BEAUTY_SWEET= "Sweet";
    public static final String BEAUTY_FANCY= "Fancy";
    public static final String BEAUTY_SUNSHINE= "Sunshine";


    //Tên hiệu ứng trong menu lọc màu
    public static final String FILTER_ORIGINAL= "Original";
    public static final String FILTER_SIERRA= "Sierra";
    public static final String FILTER_PROCESS= "Process";
    public static final String FILTER_NASHVILL= "NashVill";
    public static final String FILTER_TOASTER= "Toaster";
    public static final String FILTER_WARM= "Warm";
    public static final String FILTER_COLD= "Cold";
    public static final String FILTER_BW= "B&W";
    public static final String FILTER_GREEN= "Green";
    public static final String FILTER_AQUA= "Aqua";
    public static final String FILTER_VIOLET= "Violet";
    public static final String FILTER_SEPIATONE= "SepiaTone";
    public static final String FILTER_VIGNETTE= "Vignette";

}
