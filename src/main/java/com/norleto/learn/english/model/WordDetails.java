/*
 * Holds the dictionary details of one word as six strings: meaning, category, pronunciation,
 * synonyms, antonyms and further details, each with a getter and setter. It is Serializable, so it
 * can be written with Java serialization, and toString prints the fields in a bracketed list.
 */
package com.norleto.learn.english.model;

import java.io.Serializable;

public class WordDetails implements Serializable {
	private String antonyms;

	private String category;

	private String pronunciation;

	/**
	 * Synonyms and antonyms are each one string, not a list, so any splitting is left to callers.
	 */
	private String synonyms;

	private String word_details;

	private String word_meaning;
	

	public String getAntonyms() {
		return antonyms;
	}

	public String getCategory() {
		return category;
	}

	public String getPronunciation() {
		return pronunciation;
	}

	public String getSynonyms() {
		return synonyms;
	}

	public String getWord_details() {
		return word_details;
	}

	public String getWord_meaning() {
		return word_meaning;
	}

	public void setAntonyms(String antonyms) {
		this.antonyms = antonyms;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setPronunciation(String pronunciation) {
		this.pronunciation = pronunciation;
	}

	public void setSynonyms(String synonyms) {
		this.synonyms = synonyms;
	}

	public void setWord_details(String word_details) {
		this.word_details = word_details;
	}

	public void setWord_meaning(String word_meaning) {
		this.word_meaning = word_meaning;
	}

	@Override
	public String toString() {
		return "ClassPojo [word_meaning = " + word_meaning + ", category = "
				+ category + ", pronunciation = " + pronunciation
				+ ", synonyms = " + synonyms + ", antonyms = " + antonyms
				+ ", word_details = " + word_details + "]";
	}
}
