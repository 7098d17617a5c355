/*
 * Carries one Feedback in its feedback field, which has no key annotation.
 */
package be.briravan.data.model;

public class FeedbackResponse {

    public Feedback feedback;
}
