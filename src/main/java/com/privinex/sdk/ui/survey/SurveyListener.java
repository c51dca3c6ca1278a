package com.privinex.sdk.ui.survey;

/**
 * The screen that hosts the survey steps; each step hands it its own index to move on or back.
 */
public interface SurveyListener {

    /**
     * index is the calling step's own index, not the index of the step to show.
     */
    void next(int index);

    void previous(int index);
}
