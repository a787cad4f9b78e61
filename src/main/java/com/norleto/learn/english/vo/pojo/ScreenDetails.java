/*
 * Declares the common type of all lesson screen bodies and tells Jackson how to choose the
 * concrete class. When reading JSON, Jackson looks at the screenType property and maps each of the
 * fifteen listed names to its class; for example, a value of MATCH_THE_COLUMNS produces a
 * MatchingScreen.
 */
package com.norleto.learn.english.vo.pojo;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.norleto.learn.english.vo.pojo.screenstype.BallonGameScreen;
import com.norleto.learn.english.vo.pojo.screenstype.BoatGameStartScreen;
import com.norleto.learn.english.vo.pojo.screenstype.ConversationScreen;
import com.norleto.learn.english.vo.pojo.screenstype.FillUpsScreen;
import com.norleto.learn.english.vo.pojo.screenstype.Instruction;
import com.norleto.learn.english.vo.pojo.screenstype.MatchingScreen;
import com.norleto.learn.english.vo.pojo.screenstype.MultipleChoiceScreen;
import com.norleto.learn.english.vo.pojo.screenstype.ScrabbleGameType1;
import com.norleto.learn.english.vo.pojo.screenstype.ScrabbleGameType2;
import com.norleto.learn.english.vo.pojo.screenstype.ScrabbleGameType3;
import com.norleto.learn.english.vo.pojo.screenstype.ScrabbleGameTypeSentence;
import com.norleto.learn.english.vo.pojo.screenstype.SentenceGameScreen;
import com.norleto.learn.english.vo.pojo.screenstype.TipsScreen;
import com.norleto.learn.english.vo.pojo.screenstype.VisualMultipleChoiceScreen;
import com.norleto.learn.english.vo.pojo.screenstype.VoiceMultipleChoiceScreen;

/**
 * With visible = true, the screenType value is also passed on to the chosen class, so that class
 * can fill its own screen type from it. Under Jackson's default settings, deserialization fails
 * when screenType is missing or holds a name that is not in this list.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY,
        visible = true, property = "screenType")
@JsonSubTypes(value = {
        @JsonSubTypes.Type(value = MultipleChoiceScreen.class, name = "MULTIPLE_CHOICE"),
        @JsonSubTypes.Type(value = MatchingScreen.class, name = "MATCH_THE_COLUMNS"),
        @JsonSubTypes.Type(value = VisualMultipleChoiceScreen.class, name = "VISUAL_MULTIPLE_CHOICE"),
        @JsonSubTypes.Type(value = VoiceMultipleChoiceScreen.class, name = "VOICE_IDENTIFICATION_MULTIPLE_CHOICE"),
        @JsonSubTypes.Type(value = ConversationScreen.class, name = "CONVERSATION"),
        @JsonSubTypes.Type(value = TipsScreen.class, name = "TIPS"),
        @JsonSubTypes.Type(value = BoatGameStartScreen.class, name = "BOAT_GAME"),
        @JsonSubTypes.Type(value = Instruction.class, name = "INSTRUCTION"),
        @JsonSubTypes.Type(value = BallonGameScreen.class, name = "BALLOON_GAME"),
        @JsonSubTypes.Type(value = SentenceGameScreen.class, name = "SENTENCE_GAME"),
        @JsonSubTypes.Type(value = ScrabbleGameType1.class, name = "WORD_GAME_TYPE_1"),
        @JsonSubTypes.Type(value = ScrabbleGameType2.class, name = "WORD_GAME_TYPE_2"),
        @JsonSubTypes.Type(value = ScrabbleGameType3.class, name = "WORD_GAME_TYPE_3"),
        @JsonSubTypes.Type(value = ScrabbleGameTypeSentence.class, name = "JUMBLE_WORD_GAME"),
        @JsonSubTypes.Type(value = FillUpsScreen.class, name = "FILL_UPS")
})
public interface ScreenDetails {
    // Each implementing class supplies its own type. A new screen kind needs a class that
    // implements this interface and a matching entry in the subtype list above.
    ScreenType getScreenType();
}
