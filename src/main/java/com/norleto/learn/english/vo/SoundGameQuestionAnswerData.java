/*
 * Holds one sound-game question together with its answer options and the coins it awards.
 */
package com.norleto.learn.english.vo;

import com.norleto.learn.english.vo.pojo.screenstype.components.Option;

import java.util.List;

public class SoundGameQuestionAnswerData {

	private int coinEarned;
	private List<Option> optionList;
	private String question;

	/**
	 * Parameters come in the order question, coins, options; the option list is kept by reference,
	 * not copied.
	 */
	public SoundGameQuestionAnswerData(String question, int coinEarned,
			List<Option> optionList) {
		this.question = question;
		this.coinEarned = coinEarned;
		this.optionList = optionList;
	}

	public int getCoinEarned() {
		return coinEarned;
	}

	public List<Option> getOptionList() {
		return optionList;
	}

	/**
	 * The accessors are spelled getQuetion and setQuetion, so bean tools see the property as
	 * quetion, not question.
	 */
	public String getQuetion() {
		return question;
	}

	public void setCoinEarned(int coinEarned) {
		this.coinEarned = coinEarned;
	}

	public void setOptionList(List<Option> optionList) {
		this.optionList = optionList;
	}

	public void setQuetion(String question) {
		this.question = question;
	}
}
