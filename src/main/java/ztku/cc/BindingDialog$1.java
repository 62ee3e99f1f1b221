/*
 * Runnable that performs an HTTP fetch when run, then posts a callback to a handler that carries
 * this runnable, the fetched text and the captured context. The callback branches on whether the
 * text is null. The dialog code splits non-null text into six values read by key. When one value
 * matches and a package lookup throws, it builds a dialog whose button opens a URI.
 */
package ztku.cc;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import arm.k;

import java.net.HttpURLConnection;

    class BindingDialog$1 implements Runnable{
        /**
         * Captured at construction; run passes it on to the callback posted to the handler.
         */
        final Context val$context;

        BindingDialog$1(Context context) {
            this.val$context = context;
        }
        @Override
        public void run() {
            // The fetch blocks here, before the handler is created. Its result may be null, and
            // the callback receives it as is. It is the same call requestData uses to follow a
            // redirect.
            Object data = k.l(34, this, k.l_3(60));
            Object handler = k.l_3(61);
            k.l_6(63, handler, k.l_3(62));
            Object context = k.l_4(47,this);
            Object callback = k.l_3(64);
            k.l(65, callback, this, data, context);
            // Posting moves the null check in _lambda$run$0 onto the handler's thread instead of
            // the thread that ran the fetch.
            k.l_8(66, handler, callback);
        }
        /**
         * A non-null string is handed on and the method returns early, so the second call is
         * reached only for null data.
         */
        private void _lambda$run$0(String data, Context context)    {
            if(data != null) {
                k.l_6(1, this, data);
                return;
            }
            k.l_5(4, k.l(3, context, k.l_3(2), 0));
        }

        /**
         * Returns null unless the status equals the success code or one of two other codes. On
         * success it reads lines until the reader yields null, closes the reader, then copies the
         * text into a second buffer and appends one more value. For the other two codes it
         * recurses on a value read from the connection, once per hop.
         */
        private String requestData(String path){

            String line = null;
            try {
                Object url = k.l_3(10);
                k.l_6(11,url,path);

                HttpURLConnection connection= (HttpURLConnection) k.l_4(12,url);
                k.l_6(14,connection,k.l_3(13));
                int code = k.l(15,connection);
                if(code==k.l(16))
                {
                    Object reader = k.l_3(17);
                    Object streamReader = k.l_3(18);
                    k.l_6(20,streamReader,k.l_4(19,connection));
                    k.l_6(21,reader,streamReader);
                    Object response = k.l_3(22);
                    k.l_5(23,response);
                    while(true)
                    {
                        Object next = k.l_4(24,reader);
                        if(next==null) {
                            break;
                        }
                        k.l(25,response,next);
                    }

                    k.l_5(26,reader);

                    Object result = k.l_3(22);
                    k.l_5(23,result);
                    k.l(27,result,response);
                    k.l(25,result,k.l_3(28));
                    line = (String) k.l_4(29,result);
                }
                else if((code==k.l(30)||code==k.l(31)))
                {
                    // follow the redirect target
                    line = (String) k.l(34,this,k.l(33,connection,k.l_3(32)));
                }
            } catch (Exception e) {
                // Any exception leaves line null, because the assignment on success is the last
                // step of that branch.
                k.l_5(35,e);
            }

            return line;
        }
        /**
         * Any exception, including a failure to parse data or to read a key, ends in the outer
         * catch and nothing is shown.
         */
        private void showDialog(String data){
            try{
                Object object = k.l_3(36);
                k.l_6(37,object,data);
                Object ana = k.l(39,object,k.l_3(38));
                Object cons = k.l(39,object,k.l_3(40));
                Object ac = k.l(39,object,k.l_3(41));
                Object de = k.l(39,object,k.l_3(42));
                Object po = k.l(39,object,k.l_3(43));
                Object uri = k.l(39,object,k.l_3(44));
                if(k.l_8(46,ana,k.l_3(45)))
                {
                    try {
                        // lets the catch below compile; the package lookup can throw it
                        if (false) {
                            throw (PackageManager.NameNotFoundException) null;
                        }
                        // The dialog is built only in the catch, so it appears only when this
                        // lookup of the package named by po throws NameNotFoundException.
                        k.l(49,k.l_4(48,k.l_4(47,this)),po,0);
                    } catch (PackageManager.NameNotFoundException e) {
                        k.l_5(50,e);
                        Object builder = k.l_3(51);
                        k.l_6(52,builder,k.l_4(47,this));
                        k.l(53,builder,cons);
                        k.l(54,builder,false);
                        k.l(55,builder,ac);
                        Object context = k.l_4(47,this);
                        Object listener = k.l_3(56);
                        // The listener keeps the context and uri, so pressing the button labelled
                        // de works without this runnable.
                        k.l_7(57,listener,context,uri);
                        k.l(58,builder,de,listener);
                        k.l_4(59,builder);
                    }
                }
            }catch (Exception e){
                k.l_5(35,e);
            }
        }
        /**
         * dialog and which are unused. The intent is built from a fixed value plus the parsed uri,
         * and the given context starts it.
         */
        private static void _lambda$showDialog$1(Context context,String uri ,DialogInterface dialog, int which){
            Object intent = k.l_3(5);
            k.l_7(8,intent,k.l_3(6),k.l_4(7,uri));
            k.l_6(9,context,intent);
        }

        /**
         * Static bridge that takes the runnable as its first argument and forwards all three
         * values to the callback body.
         */
        public static void $r8$lambda$TUKQlrGEkHb2tc_2X0azgTs2_GE(BindingDialog$1 dialog, String data, Context context) {
            k.l_7(0, dialog, data, context);
        }
    }
