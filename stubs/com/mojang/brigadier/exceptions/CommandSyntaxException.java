// Stand-in for brigadier's CommandSyntaxException: a command that failed, with the message to show.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {

    public CommandSyntaxException(Message message) {
        super(message.getString());
    }
}
