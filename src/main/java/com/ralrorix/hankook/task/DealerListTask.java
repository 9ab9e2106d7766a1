/*
 * Queries the dealer list with seven filters: type, province, city, lng, lat, distance and pn.
 * Each setter only stores its string; doWork puts all seven into the parameter map, so a filter
 * never set is still present with a null value, sends them in one GET through the shared helper
 * and keeps the Response for getResponse.
 */
package com.ralrorix.hankook.task;

import com.ralrorix.hankook.net.Response;
import com.ralrorix.hankook.utils.LogUtil;

import java.util.HashMap;

public class DealerListTask extends BaseTask {

    private final static String URL = "http://203.0.113.10:8080/api/dealer/list";
    private final static String TAG = DealerListTask.class.getSimpleName();
    
    private String type;

    private String province;

    private String city;

    private String lng;

    private String lat;

    private String distance;

    private String pn;

    public DealerListTask() {
        // The id marks the result as a dealer-list response for code that dispatches on getTaskId.
        this.setTaskId(TaskID.DEALER_LIST_TASK);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    @Override
    protected void doWork() {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("type", this.type);
        parameters.put("province", this.province);
        parameters.put("city", this.city);
        parameters.put("lng", this.lng);
        parameters.put("lat", this.lat);
        parameters.put("distance", this.distance);
        parameters.put("pn", this.pn);
        Response resp = http.get(URL, parameters);
        this.setResponse(resp);
        LogUtil.log(TAG, resp.toString());
    }

}
