/*
 * Holds one weather payload as thirty-nine plain String fields: a pm group, a group prefixed big_,
 * four day groups date1 to date4 each with date, temperature, weather and day and night picture
 * URLs, and six title and zs index pairs. Every field has exactly one getter and one setter that
 * return or replace it directly, with no checks or derived values, so any field left unset reads
 * as null. Instances share no state and need no call order; unlike VideoMDL and TuocheInfoMDL this
 * class does not implement Serializable.
 */
package com.belrero.gxyxy.model;

public class WeatherMDL {
    /**
     * The three pm values are stored separately; setting pm does not touch pm_status or pm_color,
     * so a caller that changes one should set the others too if they are meant to agree.
     */
    private String pm;
    private String pm_status;
    /**
     * pm_color has no format check, so whatever text arrives is handed back unchanged by
     * getPm_color.
     */
    private String pm_color;
    /**
     * The big_ fields form their own group, independent of date1; nothing here copies values
     * between them.
     */
    private String big_temperature;
    private String big_weather;
    private String big_date;
    private String big_week;

    /**
     * Each of the four date groups uses the same five field names with a different number prefix,
     * and there is no indexed access, so code filling or reading them must call each numbered
     * set's own accessors.
     */
    private String date1_date;
    /**
     * Temperatures are text, so a caller needing numbers must parse them and handle null or
     * non-numeric values itself.
     */
    private String date1_temperature;
    private String date1_weather;
    /**
     * Day and night picture URLs are kept apart so both can be stored; neither is checked for
     * being a well-formed URL.
     */
    private String date1_dayPictureUrl;
    private String date1_nightPictureUrl;

    private String date2_date;
    private String date2_temperature;
    private String date2_weather;
    private String date2_dayPictureUrl;
    private String date2_nightPictureUrl;

    private String date3_date;
    private String date3_temperature;
    private String date3_weather;
    private String date3_dayPictureUrl;
    private String date3_nightPictureUrl;

    /**
     * date4 is the last group; adding a fifth day would take five new fields and ten accessors in
     * the same pattern.
     */
    private String date4_date;
    private String date4_temperature;
    private String date4_weather;
    private String date4_dayPictureUrl;
    private String date4_nightPictureUrl;

    /**
     * Each index pair splits a title from its zs value, and the two are set independently, so a
     * title can be present with a null zs and the reverse.
     */
    private String indexWearData_title;
    private String indexWearData_zs;
    private String indexWashCarData_title;
    private String indexWashCarData_zs;
    private String indexColdData_title;
    private String indexColdData_zs;
    private String indexSportData_title;
    private String indexSportData_zs;
    private String indexRaysData_title;
    /**
     * All six pairs, Wear, WashCar, Cold, Sport, Rays and Travel, share the same title and zs
     * shape.
     */
    private String indexRaysData_zs;
    private String indexTravelData_title;
    private String indexTravelData_zs;

    /**
     * Accessor names copy the field names exactly, underscores included, so getPm_status and
     * setDate1_dayPictureUrl are the real method names any mapping code must use.
     */
    public String getPm() {
        return pm;
    }

    /**
     * Setters store null and empty strings as given; there is no reset method, so clearing a field
     * means setting it to null.
     */
    public void setPm(String pm) {
        this.pm = pm;
    }

    public String getPm_status() {
        return pm_status;
    }

    public void setPm_status(String pm_status) {
        this.pm_status = pm_status;
    }

    public String getPm_color() {
        return pm_color;
    }

    public void setPm_color(String pm_color) {
        this.pm_color = pm_color;
    }

    /**
     * Getters return the stored reference directly; since String is immutable, callers cannot
     * change the held value through it.
     */
    public String getBig_temperature() {
        return big_temperature;
    }

    public void setBig_temperature(String big_temperature) {
        this.big_temperature = big_temperature;
    }

    public String getBig_weather() {
        return big_weather;
    }

    public void setBig_weather(String big_weather) {
        this.big_weather = big_weather;
    }

    public String getBig_date() {
        return big_date;
    }

    public void setBig_date(String big_date) {
        this.big_date = big_date;
    }

    public String getBig_week() {
        return big_week;
    }

    public void setBig_week(String big_week) {
        this.big_week = big_week;
    }

    public String getDate1_date() {
        return date1_date;
    }

    public void setDate1_date(String date1_date) {
        this.date1_date = date1_date;
    }

    public String getDate1_temperature() {
        return date1_temperature;
    }

    public void setDate1_temperature(String date1_temperature) {
        this.date1_temperature = date1_temperature;
    }

    public String getDate1_weather() {
        return date1_weather;
    }

    public void setDate1_weather(String date1_weather) {
        this.date1_weather = date1_weather;
    }

    /**
     * This returns null until setDate1_dayPictureUrl is called, so image loading code should
     * expect null for a missing picture.
     */
    public String getDate1_dayPictureUrl() {
        return date1_dayPictureUrl;
    }

    public void setDate1_dayPictureUrl(String date1_dayPictureUrl) {
        this.date1_dayPictureUrl = date1_dayPictureUrl;
    }

    public String getDate1_nightPictureUrl() {
        return date1_nightPictureUrl;
    }

    public void setDate1_nightPictureUrl(String date1_nightPictureUrl) {
        this.date1_nightPictureUrl = date1_nightPictureUrl;
    }

    public String getDate2_date() {
        return date2_date;
    }

    public void setDate2_date(String date2_date) {
        this.date2_date = date2_date;
    }

    public String getDate2_temperature() {
        return date2_temperature;
    }

    public void setDate2_temperature(String date2_temperature) {
        this.date2_temperature = date2_temperature;
    }

    public String getDate2_weather() {
        return date2_weather;
    }

    public void setDate2_weather(String date2_weather) {
        this.date2_weather = date2_weather;
    }

    public String getDate2_dayPictureUrl() {
        return date2_dayPictureUrl;
    }

    public void setDate2_dayPictureUrl(String date2_dayPictureUrl) {
        this.date2_dayPictureUrl = date2_dayPictureUrl;
    }

    public String getDate2_nightPictureUrl() {
        return date2_nightPictureUrl;
    }

    public void setDate2_nightPictureUrl(String date2_nightPictureUrl) {
        this.date2_nightPictureUrl = date2_nightPictureUrl;
    }

    public String getDate3_date() {
        return date3_date;
    }

    public void setDate3_date(String date3_date) {
        this.date3_date = date3_date;
    }

    public String getDate3_temperature() {
        return date3_temperature;
    }

    public void setDate3_temperature(String date3_temperature) {
        this.date3_temperature = date3_temperature;
    }

    public String getDate3_weather() {
        return date3_weather;
    }

    public void setDate3_weather(String date3_weather) {
        this.date3_weather = date3_weather;
    }

    public String getDate3_dayPictureUrl() {
        return date3_dayPictureUrl;
    }

    public void setDate3_dayPictureUrl(String date3_dayPictureUrl) {
        this.date3_dayPictureUrl = date3_dayPictureUrl;
    }

    public String getDate3_nightPictureUrl() {
        return date3_nightPictureUrl;
    }

    public void setDate3_nightPictureUrl(String date3_nightPictureUrl) {
        this.date3_nightPictureUrl = date3_nightPictureUrl;
    }

    public String getDate4_date() {
        return date4_date;
    }

    public void setDate4_date(String date4_date) {
        this.date4_date = date4_date;
    }

    public String getDate4_temperature() {
        return date4_temperature;
    }

    public void setDate4_temperature(String date4_temperature) {
        this.date4_temperature = date4_temperature;
    }

    public String getDate4_weather() {
        return date4_weather;
    }

    public void setDate4_weather(String date4_weather) {
        this.date4_weather = date4_weather;
    }

    public String getDate4_dayPictureUrl() {
        return date4_dayPictureUrl;
    }

    public void setDate4_dayPictureUrl(String date4_dayPictureUrl) {
        this.date4_dayPictureUrl = date4_dayPictureUrl;
    }

    public String getDate4_nightPictureUrl() {
        return date4_nightPictureUrl;
    }

    public void setDate4_nightPictureUrl(String date4_nightPictureUrl) {
        this.date4_nightPictureUrl = date4_nightPictureUrl;
    }

    /**
     * The index accessors keep the one-field-per-method pattern; no method returns a title and zs
     * together.
     */
    public String getIndexWearData_title() {
        return indexWearData_title;
    }

    public void setIndexWearData_title(String indexWearData_title) {
        this.indexWearData_title = indexWearData_title;
    }

    public String getIndexWearData_zs() {
        return indexWearData_zs;
    }

    public void setIndexWearData_zs(String indexWearData_zs) {
        this.indexWearData_zs = indexWearData_zs;
    }

    public String getIndexWashCarData_title() {
        return indexWashCarData_title;
    }

    public void setIndexWashCarData_title(String indexWashCarData_title) {
        this.indexWashCarData_title = indexWashCarData_title;
    }

    public String getIndexWashCarData_zs() {
        return indexWashCarData_zs;
    }

    public void setIndexWashCarData_zs(String indexWashCarData_zs) {
        this.indexWashCarData_zs = indexWashCarData_zs;
    }

    public String getIndexColdData_title() {
        return indexColdData_title;
    }

    public void setIndexColdData_title(String indexColdData_title) {
        this.indexColdData_title = indexColdData_title;
    }

    public String getIndexColdData_zs() {
        return indexColdData_zs;
    }

    public void setIndexColdData_zs(String indexColdData_zs) {
        this.indexColdData_zs = indexColdData_zs;
    }

    public String getIndexSportData_title() {
        return indexSportData_title;
    }

    public void setIndexSportData_title(String indexSportData_title) {
        this.indexSportData_title = indexSportData_title;
    }

    public String getIndexSportData_zs() {
        return indexSportData_zs;
    }

    public void setIndexSportData_zs(String indexSportData_zs) {
        this.indexSportData_zs = indexSportData_zs;
    }

    public String getIndexRaysData_title() {
        return indexRaysData_title;
    }

    public void setIndexRaysData_title(String indexRaysData_title) {
        this.indexRaysData_title = indexRaysData_title;
    }

    public String getIndexRaysData_zs() {
        return indexRaysData_zs;
    }

    public void setIndexRaysData_zs(String indexRaysData_zs) {
        this.indexRaysData_zs = indexRaysData_zs;
    }

    public String getIndexTravelData_title() {
        return indexTravelData_title;
    }

    public void setIndexTravelData_title(String indexTravelData_title) {
        this.indexTravelData_title = indexTravelData_title;
    }

    public String getIndexTravelData_zs() {
        return indexTravelData_zs;
    }

    /**
     * The class defines no equals, hashCode or toString, so two instances with equal field values
     * are still unequal under equals.
     */
    public void setIndexTravelData_zs(String indexTravelData_zs) {
        this.indexTravelData_zs = indexTravelData_zs;
    }
}
