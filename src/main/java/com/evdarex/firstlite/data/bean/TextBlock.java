package com.evdarex.firstlite.data.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 段落: the sentences of one speaker turn of a transcript. Its text is the sentences' contents
 * followed by a paragraph break (the suffix). index and channel mark, while a paragraph is edited,
 * the sentence and the caret offset inside it.
 */
public class TextBlock {
    /**
     * Every paragraph's text ends with this, so its text length is its sentences' label lengths
     * plus 2. getSuffixLength and getExtraLength both report that 2.
     */
    private static final String SUFFIX = "\n\n";

    private List<ParamConfig> items;
    private int speakerId;
    private int paragraphIndex;
    private int index;
    private int channel;

    public List<ParamConfig> getItems() {
        return items;
    }

    public void setItems(List<ParamConfig> items) {
        this.items = items;
    }

    public int getSpeakerId() {
        return speakerId;
    }

    public void setSpeakerId(int speakerId) {
        this.speakerId = speakerId;
    }

    public int getParagraphIndex() {
        return paragraphIndex;
    }

    public void setParagraphIndex(int paragraphIndex) {
        this.paragraphIndex = paragraphIndex;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * This is the same list as getItems and is not copied, so changes to it change this paragraph.
     */
    public List<ParamConfig> getSentences() {
        return items;
    }

    public void setSentences(List<ParamConfig> sentences) {
        this.items = sentences;
    }

    /**
     * Start of the first sentence, in seconds; 0 without sentences.
     */
    public float getStartTime() {
        return items == null || items.isEmpty() ? 0 : items.get(0).getScale();
    }

    /**
     * End of the last sentence, in seconds; 0 without sentences.
     */
    public float getEndTime() {
        return items == null || items.isEmpty() ? 0 : items.get(items.size() - 1).getRatio();
    }

    public String getSuffix() {
        return SUFFIX;
    }

    public int getSuffixLength() {
        return SUFFIX.length();
    }

    /**
     * The text toText adds around the sentences.
     */
    public int getExtraLength() {
        return SUFFIX.length();
    }

    public String toText() {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (ParamConfig item : items) {
                // A sentence without a label adds nothing. Without this check StringBuilder would
                // append the text "null".
                if (item.getLabel() != null) {
                    sb.append(item.getLabel());
                }
            }
        }
        // The suffix is added even with no sentences, so the result always has at least two
        // characters.
        return sb.append(SUFFIX).toString();
    }

    /**
     * The full text is rebuilt on each call, so the cost grows with the number of sentences.
     */
    public int getTextLength() {
        return toText().length();
    }

    /**
     * A copy with copies of the sentences, so edits to it leave this paragraph as it is.
     */
    public TextBlock copy() {
        TextBlock block = new TextBlock();
        block.setSpeakerId(speakerId);
        block.setParagraphIndex(paragraphIndex);
        block.setIndex(index);
        block.setChannel(channel);
        // With no sentences, the copy's items stay null rather than becoming an empty list.
        if (items != null) {
            List<ParamConfig> list = new ArrayList<ParamConfig>();
            for (ParamConfig item : items) {
                list.add(item.copy());
            }
            block.setItems(list);
        }
        return block;
    }
}
