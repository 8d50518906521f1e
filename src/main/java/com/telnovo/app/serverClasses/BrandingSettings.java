package com.telnovo.app.serverClasses;

import com.google.gson.annotations.SerializedName;

/**
 * The branding part of the server settings: the brand's id and name, and the four pictures that
 * the splash screen and the tutorial pages show.
 */
public class BrandingSettings {

    @SerializedName("Id")
    private Integer id;

    @SerializedName("Name")
    private String name;

    @SerializedName("MainPic")
    private String mainPic;

    @SerializedName("SecondPic")
    private String secondPic;

    @SerializedName("ThirdPic")
    private String thirdPic;

    @SerializedName("FourthPic")
    private String fourthPic;

    @SerializedName("MainColor")
    private String mainColor;

    @SerializedName("SecondColor")
    private String secondColor;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMainPic() {
        return mainPic;
    }

    public String getSecondPic() {
        return secondPic;
    }

    public String getThirdPic() {
        return thirdPic;
    }

    public String getFourthPic() {
        return fourthPic;
    }

    public String getMainColor() {
        return mainColor;
    }

    public String getSecondColor() {
        return secondColor;
    }
}
