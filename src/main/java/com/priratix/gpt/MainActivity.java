/*
 * A one-screen chat: the button sends the typed text as a single user message to the chat API and
 * appends the reply to the message view. The request passes through the shared normalSchedulers
 * transform to a subscriber tied to this activity. A transport error and an error reported inside
 * the response both end as a toast. Only a response with no error has its first choice shown.
 */
package com.priratix.gpt;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.openai.ChatMessage;
import app.openai.ChatResponse;
import app.openai.OpenAiApi;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ToastUtil;
import com.brivofen.scan.R;

public class MainActivity extends AppCompatActivity {

    /**
     * Holds this activity so the anonymous listener and subscriber can pass it as their context.
     */
    public AppCompatActivity activity;

    public EditText etInput;
    public Button   btnSend;
    public TextView tvMessage;

    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gpt);
        activity=this;

        etInput = findViewById(R.id.et);
        btnSend = findViewById(R.id.btn);
        tvMessage=findViewById(R.id.msg);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click sends only the current text as one message, with no earlier messages
                // attached, so each question stands alone.
                String question = etInput.getText().toString();
                ChatMessage chatMessage=new ChatMessage();
                chatMessage.role="user";
                chatMessage.content=question;
                OpenAiApi.instance().chat(chatMessage)
                        .compose(RxSchedulers.<ChatResponse>normalSchedulers())
                        .subscribe(new RxSubscriber<ChatResponse>(activity) {
                            @Override
                            public void _onError(final ErrData data) {
                                ToastUtil.getInstance().showToast(activity, data);
                            }

                            @Override
                            public void _onNext(final ChatResponse response, final int errCode) {
                                // A response can carry an error object; when it does, its message
                                // is shown as a toast and nothing is appended.
                                if (response.error!=null) {
                                    ToastUtil.getInstance().showToast(activity, response.error.message);
                                } else {
                                    // Only the first choice is shown, and each answer is appended
                                    // after the earlier text, so the view keeps a running
                                    // transcript.
                                    String answer = response.getChoices().get(0).getText();
                                    //设置answer为对话框内容
                                    tvMessage.append("answer: " +answer);
                                }


                            }

                        });

            }

        });

    }



}
