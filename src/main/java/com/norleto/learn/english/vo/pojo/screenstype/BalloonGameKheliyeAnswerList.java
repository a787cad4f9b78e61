/*
 * Class declaring no fields or methods, so an instance holds no data of its own.
 */
package com.norleto.learn.english.vo.pojo.screenstype;

public class BalloonGameKheliyeAnswerList {
}
