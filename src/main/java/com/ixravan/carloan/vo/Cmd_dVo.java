/*
 * Wraps one Cmd_commandVo as Command. Both classes are Serializable, so the pair can pass through
 * Java serialization together, and a null Command is written as null.
 */
package com.ixravan.carloan.vo;

import java.io.Serializable;

public class Cmd_dVo implements Serializable {
    private static final long serialVersionUID = 1L;
    private Cmd_commandVo Command;

    public Cmd_commandVo getCommand() {
        return Command;
    }

    public void setCommand(Cmd_commandVo command) {
        Command = command;
    }
}
