/*
 * Plain holder for two strings, subject and subject_type_name, with getters, setters and a
 * toString that lists both; the fields are package-private, so same-package code can also set them
 * directly.
 */
package com.ElvoNor;

public class gride_domain {
    String subject;
    String subject_type_name;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject_type_name() {
        return subject_type_name;
    }

    public void setSubject_type_name(String subject_type_name) {
        this.subject_type_name = subject_type_name;
    }

    @Override
    public String toString() {
        return "gride_domain [subject=" + subject + ", subject_type_name="
                + subject_type_name + "]";
    }

}
