/*
 * Immutable pairing of an int id with instruction text: the constructor sets both once, and
 * afterward they are only read.
 */
package com.norleto.learn.english.vo;

public class BoatGameKheliyeInstructionData {
    private int id;
    private String instruction;

    public BoatGameKheliyeInstructionData(int id, String instruction) {
        this.id = id;
        this.instruction = instruction;
    }

    public int getId() {
        return id;
    }

    public String getInstruction() {
        return instruction;
    }
}
