/*
 * Volley request that hands its response to the listener as an XmlPullParser set over the whole
 * response text. The request body is sent as UTF-8 bytes with an XML content type and is also
 * copied into a data header. Unlike CustomJsonRequest, nothing here encrypts, signs or checks a
 * session key, and Volley's default retry policy is kept.
 */
package com.valrobex.net;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CustomXmlRequest extends Request<XmlPullParser> {

    private final Response.Listener<XmlPullParser> mListener;

    private String mRequestBody;

    public CustomXmlRequest(int method, String url, String requestBody, Response.Listener<XmlPullParser> listener, Response.ErrorListener errorListener, Object tag){
        super(method, url, errorListener);

        this.mListener = listener;

        mRequestBody = requestBody;
        if (tag != null)
            setTag(tag);
    }

    public CustomXmlRequest(String url, String requestBody, Response.Listener<XmlPullParser> listener, Response.ErrorListener errorListener, Object tag) {
        // This convenience constructor defaults to GET but still carries the given body.
        this(Method.GET, url, requestBody, listener, errorListener, tag);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void deliverResponse(XmlPullParser response) {
        // The parser is delivered unread, so the listener must pull its events itself. It can be
        // read only once, because it is bound to a single StringReader.
        mListener.onResponse(response);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // A null body means no bytes are sent. Encoding is always UTF-8, whatever
            // getParamsEncoding returns.
            return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf(
                    "Unsupported Encoding while trying to get the bytes of %s using %s",
                    mRequestBody, "utf-8");
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        // getParamsEncoding is Volley's default UTF-8 unless overridden, which matches the bytes
        // produced by getBody.
        return "application/xml; charset=" + getParamsEncoding();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("dataType", "xml");
        headers.put("x-form-id", "FAKEFORM");
        headers.put("X-Requested-With", "XMLHttpRequest");
        headers.put("Content-Type", "application/xml; charset=UTF-8");
        // The whole body is repeated in this header, so large bodies also make the header large.
        // With a null body, the header value is null.
        headers.put("data", mRequestBody);
        return headers;
    }

    @Override
    protected Response<XmlPullParser> parseNetworkResponse(NetworkResponse response) {

        Response result;
        String xmlString;
        try {
            // Response bytes are always decoded as UTF-8, whatever charset the response headers
            // declare.
            xmlString = new String(response.data, "utf-8");

            Log.i("CustomXmlRequest", "<parseNetworkResponse> -- xmlString = " + xmlString);

            // Only setInput runs here, so malformed XML is not caught at this point. Parse errors
            // surface later while the listener reads, not as a ParseError from this method.
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(xmlString));

            result = Response.success(xmlPullParser, HttpHeaderParser.parseCacheHeaders(response));
        } catch (XmlPullParserException e){
            e.printStackTrace();
            result = Response.error(new ParseError(e));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = Response.error(new ParseError(e));
        }
        return result;

    }

}
