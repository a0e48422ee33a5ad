package com.mironor.view.widget.bubble;

/**
 * Receives the count after each change; the decrease is reported after the editor has been
 * removed.
 */
public interface PublishBubbleEditorLayout$BubbleCountListener {
    public abstract void onBubbleCountIncreased(int bubbleCount);
    public abstract void onBubbleCountDecreased(int bubbleCount);
}
