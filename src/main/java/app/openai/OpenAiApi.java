/*
 * Client for a remote text-completion service, built on the Retrofit-based Api base class. Callers
 * take the shared instance, call complete or chat, and receive an Observable of ChatResponse. Each
 * call puts its fields into a Map and turns it into a request body with the base class's
 * transferBody. It then sends that body through OpenAiService, whose annotated methods fix the
 * path and JSON headers.
 */
package app.openai;

import android.content.Context;

import com.lorvatia.core.api.Api;
import com.priratix.api.sso.SsoApi;

import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public class OpenAiApi extends Api<OpenAiApi.OpenAiService> {
    /**
     * Volatile so that the double-checked lazy creation in instance() publishes a fully built
     * object to other threads.
     */
    public static volatile OpenAiApi instance = null;
    public static OpenAiApi instance() {
        if(instance==null){
            synchronized (SsoApi.class){
                // The second check, inside the lock, stops two threads that both saw null from
                // each creating an instance.
                if(instance==null){
                    instance = new OpenAiApi();
                }
            }
        }
        return instance;
    }

    public OpenAiApi(String httpUrl) {
        super(httpUrl, 0, 0);
    }

    public OpenAiApi() {
        this("api.openai.com");
    }

    public Observable complete(String prompt) {
        Map params=new HashMap<>();
        params.put("prompt", prompt);
        // Caps the reply at 16 tokens under the "maxTokens" key.
        params.put("maxTokens", 16);
        return getApiService().completions(transferBody(params));
    }


    public Observable chat(ChatMessage message) {
        Map params=new HashMap<>();
        params.put("model", "gpt-3.5-turbo");
        // The request carries a one-element message list, so no earlier turns of a conversation
        // are sent.
        List messages=new ArrayList<>();
        messages.add(message);
        params.put("messages",messages);
        return getApiService().chatCompletions(transferBody(params));
    }

    @Override
    public void setAuthToken(String authToken) {

    }

    public interface OpenAiService {

        @Headers({
                "Content-Type: application/json",
                "Accept: application/json"
        })
        @POST("/v1/engines/text-davinci-002/completions")
        Observable<ChatResponse>  completions(@retrofit2.http.Body RequestBody body);

        @Headers({
                "Content-Type: application/json",
                "Accept: application/json"
        })
        @POST("/v1/chat/completions")
        Observable<ChatResponse>  chatCompletions(@retrofit2.http.Body RequestBody body);
    }

    @Override
    public Context getContext() {
        return null;
    }
}
