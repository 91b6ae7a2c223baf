package com.pack.model;

public class UserProfile {
}
