/*
 * Support ticket model that Gson maps to and from JSON through the SerializedName keys, for
 * example subjectId as subject_id and completedAt as completed_at.
 */
package com.privinex.sdk.rest.support;

import com.google.gson.annotations.SerializedName;

public class SupportRequest {
  /* Request keys */
  @SerializedName("name")
  public String name;

  @SerializedName("email")
  public String email;

  @SerializedName("subject_id")
  public String subjectId;

  @SerializedName("offer_name")
  public String offerName;

  @SerializedName("completed_at")
  public String completedAt;

  @SerializedName("message")
  public String message;

  @Override
  public String toString() {
    // Joins all six fields into one line, and a null field prints as null.
    return "Name: " + name + " email: " + email + " subject: " + subjectId + " completed at: "
        + completedAt + " offer name: " + offerName + " message: " + message;
  }
}
