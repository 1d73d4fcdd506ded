/*
 * Creates a pay order. Input takes the page's JSON text, spreads its top-level members into form
 * fields and posts them to "/pay/createpayorder", and the reply's data is read into this class.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A pay order the server created: payInfo is what the pay SDK pays.
 */
public class Createpayorder {
    /**
     * Starts empty, so getPayInfo returns "" rather than null when the reply has no payInfo.
     */
    public String payInfo = "";

    public String getPayInfo() {
        return payInfo;
    }

    /** The order the page asks for: each field of its JSON goes as one form field. */
    public static class Input extends InputBase {
        public static final Companion Companion = new Companion();
        private final String params;

        private Input(String params) {
            this.params = params;
            __aClass = Createpayorder.class;
            __url = "/pay/createpayorder";
            __method = 1;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> fields = new HashMap<>();
            // The text is parsed on each getParams call, that is, when NetRequest sends, not when
            // the input is built.
            try {
                JSONObject json = new JSONObject(params);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Values are kept as JSONObject returns them, and NetRequest later turns each
                    // into text. For example, {"id":5,"n":"a"} gives id=5 and n=a in some order,
                    // and a nested object goes as its JSON text.
                    fields.put(key, json.get(key));
                }
            } catch (JSONException e) {
                // Text that is not a JSON object throws this runtime exception. Inside NetRequest
                // it reaches the error listener as error -1, with the text in its detail.
                throw new IllegalArgumentException(params, e);
            }
            return fields;
        }

        /**
         * Gives Input its only construction path, Input.Companion.buildInput, because the Input
         * constructor is private.
         */
        public static final class Companion {
            private Companion() {
            }

            public Input buildInput(String params) {
                return new Input(params);
            }
        }
    }
}
