/*
 * Fetches a text body over HTTP as soon as it is constructed, decrypts it as Base64-encoded AES
 * ciphertext, parses the plaintext as JSON and builds a styled dialog from its fields. The
 * constructor starts an AsyncTask whose doInBackground reads the response on a worker thread,
 * while onPostExecute, on the UI thread, decrypts through Cryptions and lays out a rounded card
 * with a badge, title, message and link button. A network failure, an empty body or a failed
 * decryption all end with no dialog. A per-message counter in shared preferences caps how many
 * times each message is displayed.
 */
package com.bralavio.v2ray;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class ang {
    MessageTask task;
    Activity activity;
    /**
     * The fetch starts immediately, so the passed activity must stay usable until onPostExecute
     * runs, since it backs the toast, the dialog and the preferences.
     */
    public ang(Activity activity){
        this.activity=activity;
        task=new MessageTask();
        task.execute();

    }

    private  class MessageTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            // Reset to empty on any exception, so onPostExecute cannot tell a failed request from
            // an empty body; both skip the dialog.
            String  result = "";
            InputStream inputStream = null;
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL("https://raw.githubusercontent.com/example-owner/example-repo/main/message");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setRequestProperty("USER-AGENT", "Mozilla/5.0");
                urlConnection.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
                inputStream = urlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                StringBuilder sb = new StringBuilder();

                String line = null;
                // readLine drops line breaks, so Base64 wrapped over several lines arrives as one
                // continuous string, which the decoder still accepts.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                result= sb.toString();

            } catch (final Exception e) {
                e.printStackTrace();
                result="";
            } finally {
                // Runs on both the success and the exception path.
                if (urlConnection != null) urlConnection.disconnect();
            }
            return result;
        }
        /**
         * Full width and content height, shared by the outer border and inner content layouts.
         */
        private LinearLayout.LayoutParams param(){
                    return  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        }
        /**
         * getIns configures this drawable and returns it, so it can be built inline;
         * Color.parseColor throws IllegalArgumentException on a malformed colour, which
         * onPostExecute catches.
         */
        class RoundedDrawable extends GradientDrawable {
            public GradientDrawable getIns(int radius, String color) {
                this.setCornerRadius(radius);
                this.setColor(Color.parseColor(color));
                return this;
            }
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Cryptions cryptions=new Cryptions("AES_KEY_PLACEHOLDER_32_BYTES_000");
            String decrypted="";

            try {
                // Decryption runs only for a non-empty body; if it fails, the exception text is
                // toasted and decrypted stays empty, so no dialog is built.
                if(!result.equals("")) decrypted = cryptions.decrypt(result);
            } catch (IOException e) {
                Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
            }
            if(!decrypted.equals("")) {
                AlertDialog dialog = new AlertDialog.Builder(activity).create();
                // A transparent window background lets only the rounded border drawable show,
                // inset 20 pixels from the window edges.
                dialog.getWindow().setBackgroundDrawable(new InsetDrawable(new ColorDrawable(Color.TRANSPARENT), 20));
                LinearLayout border = new LinearLayout(activity);
                border.setLayoutParams(param());
                // The 10-pixel side padding leaves a strip of the border's "Color" drawable
                // visible around the content card.
                border.setPadding(10, 0, 10, 0);
                LinearLayout content = new LinearLayout(activity);
                content.setLayoutParams(param());

                content.setPadding(20, 30, 20, 30);
                content.setGravity(Gravity.CENTER);
                content.setOrientation(LinearLayout.VERTICAL);
                TextView tv = new TextView(activity);

                tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                tv.setGravity(Gravity.CENTER);
                // The badge is a 180-by-180 square; with the radius of 500 applied later, its
                // background renders as a circle.
                tv.setTextSize(80);
                tv.setWidth(180);
                tv.setHeight(180);
                tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
                TextView title=new TextView(activity);

                title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                title.setTextSize(22);
                title.setTypeface(title.getTypeface(), Typeface.BOLD);
                title.setPadding(10,25,10,40);
                TextView msg=new TextView(activity);
                msg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                msg.setPadding(10,0,10,30);
                msg.setTextSize(17);
                Button button=new Button(activity);
                button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                button.setTextSize(16);

                // Insertion order sets the vertical order: badge, title, message, button.
                content.addView(tv);
                content.addView(title);
                content.addView(msg);
                content.addView(button);
                border.addView(content);
                dialog.setView(border);
                try {
                    // Each field is read with getString, so a missing key throws JSONException and
                    // a bad colour or non-numeric ShowTime throws IllegalArgumentException
                    // (NumberFormatException is a subclass); both are caught and the dialog is not
                    // shown.
                    JSONObject obj=new JSONObject(decrypted);
                    border.setBackgroundDrawable(new RoundedDrawable().getIns(30,obj.getString("Color")));
                    content.setBackgroundDrawable(new RoundedDrawable().getIns(30,obj.getString("ColorBackGround")));
                    tv.setText(obj.getString("TopStr"));
                    tv.setTextColor(Color.parseColor(obj.getString("ColorBackGround")));
                    tv.setBackgroundDrawable(new RoundedDrawable().getIns(500,obj.getString("Color")));
                    title.setText(obj.getString("Title"));
                    title.setTextColor(Color.parseColor(obj.getString("ColorTitle")));
                    msg.setText(obj.getString("Description"));
                    msg.setTextColor(Color.parseColor(obj.getString("ColorMessage")));
                    button.setBackgroundDrawable(new RoundedDrawable().getIns(500,obj.getString("Color")));
                    button.setText(obj.getString("Button"));
                    button.setTextColor(Color.parseColor(obj.getString("ColorBtn")));
                    button.setOnClickListener(new OpenLinkListener(obj));
                    // parseBoolean yields true only for "true", ignoring case; any other text
                    // makes the dialog non-cancellable.
                    dialog.setCancelable(Boolean.parseBoolean(obj.getString("Cancellable")));
                    // GONE, unlike INVISIBLE, also removes the badge's space from the layout.
                    if(obj.getString("TopStr").equals(""))
                        tv.setVisibility(View.GONE);
                    // Counts how often each message was shown and stops once it reaches ShowTime
                    if (activity.getSharedPreferences("", Context.MODE_PRIVATE).getInt("D_message_" + obj.getString("MessageID"), 0) !=
                            Integer.parseInt(obj.getString("ShowTime")) && obj.getString("Show").equals("on")) {
                        // The counter is stored synchronously before showing; with ShowTime "3",
                        // the stored counts 0, 1 and 2 each show the dialog and raise the count,
                        // and at 3 the check fails.
                        activity.getSharedPreferences("", Context.MODE_PRIVATE).edit().putInt("D_message_" + obj.getString("MessageID"),
                                activity.getSharedPreferences("", Context.MODE_PRIVATE).getInt("D_message_" + obj.getString("MessageID"), 0) + 1).commit();
                        dialog.show();
                    }
                } catch (JSONException | IllegalArgumentException e) {
                }
            }
        }
        /**
         * Keeps the whole JSONObject and reads "Link" only on click; a missing key leaves the
         * click with no effect.
         */
        class OpenLinkListener implements View.OnClickListener {
            private final JSONObject json;
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                try {
                    intent.setData(Uri.parse(json.getString("Link")));
                    activity.startActivity(intent);
                } catch (JSONException e) {
                }

            }

            OpenLinkListener(JSONObject o) {
                this.json=o;
            }
        }

    }
    /**
     * Wraps AES with a key taken from a string; the String overloads add Base64 around the byte
     * overloads' work.
     */
    private class Cryptions {
        private String mKey;

        public Cryptions(String key) {
            mKey = key;
        }
        public String encrypt(String decrypted) {
            try {
                return Base64.encodeToString(getCipher(Cipher.ENCRYPT_MODE).doFinal(decrypted.getBytes()), Base64.DEFAULT);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        public byte[] encrypt(byte[] in){
            try {
                return getCipher(Cipher.ENCRYPT_MODE).doFinal(in);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        /**
         * Any failure, such as malformed Base64, bad padding or a wrong key, is turned into an
         * IOException carrying the original exception's text, which onPostExecute shows as a
         * toast.
         */
        public String decrypt(String encrypted) throws IOException {
            try {
                // The plaintext bytes are decoded with the platform default charset.
                return new String(getCipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.DEFAULT)));
            } catch (Exception e) {
                throw new IOException(e.toString());
            }
        }
        public byte[] decrypt(byte[] in) throws IOException {
            try {
                return getCipher(Cipher.DECRYPT_MODE).doFinal(in);
            } catch (Exception e) {
                throw new IOException(e.toString());
            }
        }
        /**
         * A new Cipher is built on each call, so the instance holds no state between operations;
         * the plain "AES" transformation leaves mode and padding to the provider's defaults.
         */
        private Cipher getCipher(int mode) throws Exception {
            // AES accepts only 16-, 24- or 32-byte keys, so the key string's UTF-8 length must be
            // one of these or init throws.
            Key k = new SecretKeySpec(mKey.getBytes("UTF-8"), "AES");
            Cipher c = Cipher.getInstance("AES");
            c.init(mode, k);
            return c;
        }
    }
}
