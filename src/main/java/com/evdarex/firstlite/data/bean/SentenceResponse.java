/*
 * Response wrapping one TextPair sentence, null until set, alongside the shared status fields.
 */
package com.evdarex.firstlite.data.bean;

/**
 * 句子结果
 */
public class SentenceResponse extends BaseResponse2 {

    private TextPair sentence;

    public TextPair getSentence() {
        return sentence;
    }

    public void setSentence(TextPair sentence) {
        this.sentence = sentence;
    }
}
