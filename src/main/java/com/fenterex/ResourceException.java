/*
 * A checked exception that carries only a message.
 */
package com.fenterex;

class ResourceException extends Exception{
    public ResourceException(String message){
        super(message);
    }
}
