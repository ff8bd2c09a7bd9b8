/*
 * Base for fragments that send JSON requests and treat a null response, or one carrying an "error"
 * key, as a failure. postRequest builds every request against the same endpoint, with the shared
 * parameters from RequestParams and this fragment as the response listener. onResponse returns
 * that error check, so a subclass can call super first and stop when it gets true. toJsonObject
 * serializes an object with JsonSerializer and parses the text back into a JSONObject. onCreate
 * turns on the options menu, which onCreateOptionsMenu then fills from R.menu.main.
 */
package com.bradavia.android.weixin;

import android.os.Bundle;
import android.view.MotionEvent;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.bradavia.android.weixin.helper.RequestParams;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.jsonwork.JsonRequest;
import com.tandy.android.fw2.jsonwork.JsonResponseListener;
import com.tandy.android.fw2.jsonwork.serializer.JsonSerializer;
import com.tandy.android.fw2.utils.NetworkUtils;
import com.tandy.android.fw2.utils.ToastUtils;
import com.tandy.android.fw2.utils.CheckUtils;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFragment extends SherlockFragment implements JsonResponseListener<JSONObject> {
    public void handleTouch(MotionEvent motionEvent) {}
    public abstract String getPageName();
    public abstract int getIconResId();
    public abstract String getTitle();
    
    private boolean isErrorResponse(JSONObject response) {
        return CheckUtils.isNull(response) || response.has("error");
    }
    
    protected final JsonRequest postRequest(final int reqId, int iid, JSONObject data, Object... args) {
        // When offline this only shows a toast; the request is still created and returned below.
        if(!NetworkUtils.isNetworkAvailable(getSherlockActivity()))ToastUtils.show(R.string.hint_net_work_not_available);
        
        return JsonRequest.create(reqId, "http://service.example/api.aspx", data, RequestParams.buildParams(),this, args);
    }
    
    protected final JsonRequest postRequestWithId(final int reqId, JSONObject data, Object... args) {
        // Uses reqId for both of postRequest's id arguments.
        return postRequest(reqId, reqId, data, args);
    }
    
    /**
     * Returns null when source is null, when serialization gives empty text, or when that text
     * does not parse as a JSON object (the parse error is only printed).
     */
    protected final JSONObject toJsonObject(Object source, Type sourceClass) {
        if (CheckUtils.isNotNull(source)) {
            String jsonString = JsonSerializer.toJson(source, sourceClass);
            if (CheckUtils.isNotEmpty(jsonString)) {
                try {
                    return new JSONObject(jsonString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public boolean onResponse(int reqId, JSONObject response, Object... args) {
        return isErrorResponse(response);
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.actionbarsherlock.app.SherlockFragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is never invoked, so the
        // R.menu.main items never appear.
        setHasOptionsMenu(true);
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.actionbarsherlock.app.SherlockFragment#onCreateOptionsMenu(com.actionbarsherlock.view.Menu, com.actionbarsherlock.view.MenuInflater)
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }
}
